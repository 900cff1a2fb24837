/*
 * Shares one Handler bound to the main looper; the four static fields all point to that same
 * object, and post and postDelayed queue work on it, returning false if the looper is quitting.
 */
package com.albevo.sdk.basic.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class MainHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static final Handler HANDLER = handler;

    public static final Handler instance = handler;

    public static final Handler INSTANCE = handler;

    public static boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
