package com.galravan.mdlog;

import android.util.Log;

/**
 * Log facade of the media libraries: each call goes to logcat under the given tag. A message with
 * arguments is formatted first.
 */
public class MDLog {

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void printErrStackTrace(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String msg, Object... args) {
        Log.e(tag, format(msg, args), tr);
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg == null ? "" : msg;
        }
        return String.format(msg, args);
    }
}
