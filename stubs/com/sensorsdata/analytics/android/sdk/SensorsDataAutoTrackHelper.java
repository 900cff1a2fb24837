/*
 * Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK), which no
 * registry here serves. Its bytecode plugin put these calls into the app's click and lifecycle handlers;
 * analytics is a service that is not rebuilt, so each call records nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public final class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    public static void trackMenuItem(Object target, MenuItem item) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }
}
