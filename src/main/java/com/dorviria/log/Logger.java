/*
 * Sends messages to Android's Log at debug, info or error level under the caller's tag, logging a
 * null message as the text "null".
 */
package com.dorviria.log;

import android.util.Log;

/**
 * Logging of the media library.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // Logs under the tag "Logger" with the stack trace attached.
        Log.e("Logger", String.valueOf(throwable), throwable);
    }
}
