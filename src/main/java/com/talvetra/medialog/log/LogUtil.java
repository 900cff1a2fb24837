/*
 * Static logging entry points that forward each call to MDLog at verbose, debug, warn or error
 * level. Several methods share the same body, such as error and errorMessage, or verbose,
 * verboseMessage and verboseText.
 */
package com.talvetra.medialog.log;

import com.galravan.mdlog.MDLog;

public class LogUtil {
    public static void verbose(String tag, String msg) {
        MDLog.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        MDLog.d(tag, msg);
    }

    /**
     * The message is built here with String.format in the default locale, so a format that does
     * not match its arguments throws at the caller.
     */
    public static void verboseFormat(String tag, String format, Object... args) {
        MDLog.v(tag, String.format(format, args));
    }

    public static void error(String tag, String msg) {
        MDLog.e(tag, msg);
    }

    public static void errorFormat(String tag, String format, Object... args) {
        MDLog.e(tag, String.format(format, args));
    }

    public static void errorMessage(String tag, String msg) {
        MDLog.e(tag, msg);
    }

    public static void errorFormatted(String tag, String format, Object... args) {
        MDLog.e(tag, String.format(format, args));
    }

    public static void verboseMessage(String tag, String msg) {
        MDLog.v(tag, msg);
    }

    public static void verboseFormatted(String tag, String format, Object... args) {
        MDLog.v(tag, String.format(format, args));
    }

    public static void logStackTrace(String tag, Throwable throwable) {
        MDLog.printErrStackTrace(tag, throwable);
    }

    /**
     * Unlike the other format methods, this passes the format and arguments to MDLog unformatted.
     */
    public static void logStackTraceFormat(String tag, Throwable throwable, String format, Object... args) {
        MDLog.printErrStackTrace(tag, throwable, format, args);
    }

    public static void verboseText(String tag, String msg) {
        MDLog.v(tag, msg);
    }

    public static void verboseFormatText(String tag, String format, Object... args) {
        MDLog.v(tag, String.format(format, args));
    }

    public static void warn(String tag, String msg) {
        MDLog.w(tag, msg);
    }

    public static void warnFormat(String tag, String format, Object... args) {
        MDLog.w(tag, String.format(format, args));
    }
}
