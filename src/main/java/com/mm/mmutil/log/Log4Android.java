/*
 * Logs a throwable at error level under one fixed tag through a single shared instance, using the
 * throwable's string form as the message and attaching the throwable itself.
 */
package com.mm.mmutil.log;

import android.util.Log;

/**
 * Logging of the util library, under one tag.
 */
public class Log4Android {
    private static final String TAG = "Log4Android";
    private static final Log4Android INSTANCE = new Log4Android();

    public static Log4Android getInstance() {
        return INSTANCE;
    }

    public void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
