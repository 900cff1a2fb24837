package com.core.glcore.util;

import android.util.Log;

/**
 * Logging of the camera library, under one tag.
 */
public class Log4Cam {
    private static final String TAG = "Log4Cam";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
