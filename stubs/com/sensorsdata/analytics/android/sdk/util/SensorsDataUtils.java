/*
 * Stand-in for the Sensors Analytics SDK's utilities (com.sensorsdata.analytics.android), which no
 * registry here serves: the Android ID lookup and its validity check.
 */
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class SensorsDataUtils {

    /** Well-known IDs that many devices share, and so identify none of them. */
    private static final String[] INVALID_IDS = {"9774d56d682e549c", "0123456789abcdef", "0000000000000000"};

    private SensorsDataUtils() {
    }

    public static String getAndroidID(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        for (String invalid : INVALID_IDS) {
            if (invalid.equalsIgnoreCase(androidId)) {
                return false;
            }
        }
        return true;
    }
}
