/*
 * Stand-in for the core of the keep-alive library (com.sydalin), whose other parts no registry
 * here serves: its log and the notification factory the app installs.
 */
package com.sydalin;

import android.util.Log;

public final class ZoneCore {

    private static final String TAG = "ZoneCore";

    public static NotificationFactory notificationFactory;

    private ZoneCore() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
