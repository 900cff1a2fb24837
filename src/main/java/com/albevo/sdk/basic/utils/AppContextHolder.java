/*
 * Both getters forward to AppContext.getContext, so they return the same Application, or null
 * before AppContext.init.
 */
package com.albevo.sdk.basic.utils;

import android.app.Application;

/**
 * 取进程的 Application，由 AppContext 持有
 */
public class AppContextHolder {

    public static Application getContext() {
        return AppContext.getContext();
    }

    public static Application get() {
        return AppContext.getContext();
    }
}
