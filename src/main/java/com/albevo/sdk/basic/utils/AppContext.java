/*
 * Keeps the process Application in a static field so code without a Context can reach it, and also
 * records a background flag and tells whether the caller runs on the main thread. Every getter
 * returns the same object. That object is null until init has run, so getContentResolver throws a
 * NullPointerException if it is called earlier.
 */
package com.albevo.sdk.basic.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;

/**
 * Process-wide holder of the Application, set once by the Application at start
 * (KYApplication.onCreate calls init).
 */
public final class AppContext {

    private static Application application;
    /**
     * volatile so that a value written by the lifecycle callbacks on the main thread is visible to
     * reads on other threads.
     */
    private static volatile boolean background;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getContext() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }

    public static Application get() {
        return application;
    }

    public static Application getApp() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    /** Set by the activity lifecycle callbacks when no activity of the app is started. */
    public static void setBackground(boolean inBackground) {
        background = inBackground;
    }

    /** True once the Application has been set through init. */
    public static boolean isEnabled() {
        return application != null;
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so it is reported as not the main
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static ContentResolver getContentResolver() {
        return application.getContentResolver();
    }
}
