/*
 * Thin static wrappers over MDLog's debug, info and error levels.
 */
package com.talvetra.medialog;

import com.galravan.mdlog.MDLog;

/**
 * Log output of the media log module, under the caller's tag.
 */
public class MediaLogger {

    public static void debug(String tag, String msg) {
        MDLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        MDLog.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        MDLog.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        // Writes at info level, the same as info.
        MDLog.i(tag, msg);
    }
}
