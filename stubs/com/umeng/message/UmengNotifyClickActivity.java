/*
 * Stand-in for Umeng Push's offline-notification click screen (com.umeng.umsdk:push), which no
 * registry here serves: when opened it hands its intent to onMessage; no vendor channel delivers one.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    /** The tapped message; the push JSON is in the "body" extra. */
    public void onMessage(Intent intent) {
    }
}
