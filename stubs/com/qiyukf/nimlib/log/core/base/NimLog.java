/*
 * Stand-in for the NetEase IM log of the Qiyu customer-service SDK (com.qiyukf.unicorn:unicorn),
 * which no registry here serves. Writes to the Android log.
 */
package com.qiyukf.nimlib.log.core.base;

import android.util.Log;

public final class NimLog {

    private static final String TAG = "NimLog";

    private NimLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
