/*
 * Holds a native pointer; every method logs at error level under one fixed tag through MDLog.
 */
package com.dorviria.xeengine;

import com.galravan.mdlog.MDLog;

/**
 * The 3D engine's native logger, as a director hands it out; errors go to the media log.
 */
public class XELogger {
    private static final String TAG = "XE3DEngine";
    private long nativePointer;

    public XELogger(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    public void error(String msg) {
        MDLog.e(TAG, msg);
    }

    public void logError(String msg) {
        MDLog.e(TAG, msg);
    }

    public void report(Throwable error) {
        MDLog.printErrStackTrace(TAG, error);
    }

    public void release() {
        // Only zeroes the pointer; the logging methods never read it, so they keep working after
        // release.
        nativePointer = 0L;
    }
}
