/*
 * Writes log lines through android.util.Log.println at debug, info, warn or error priority. Every
 * public method, whatever its short or long name, ends in print, so aliases such as d, debug and
 * log behave exactly alike; only the error variants can attach a throwable.
 */
package com.albevo.sdk.basic.utils;

import android.util.Log;

/**
 * 日志输出，统一走 android.util.Log
 */
public class Logger {

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // A null message is printed as the text "null" and a null tag becomes "Logger", so println
        // never gets a null tag or message; a throwable's stack trace goes after a newline, e.g.
        // "load failed\njava.io.IOException: ...".
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "Logger" : tag, text);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
