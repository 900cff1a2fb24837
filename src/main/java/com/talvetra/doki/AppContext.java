/*
 * Holds the process-wide Context in a static field, and setting it starts ResourceInstaller on a
 * pool thread with that context.
 */
package com.talvetra.doki;

import android.content.Context;

import com.talvetra.doki.render.ResourceInstaller;

import common.base.util.thread.ThreadPoolHelper;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
        // The field is assigned before dispatch, and run() reads the static field when it
        // executes, so a later setContext call may replace what the installer sees.
        dispatchInit();
    }

    /**
     * 在子线程调用初始化类
     */
    private static void dispatchInit() {
        ThreadPoolHelper.execute(2, new Runnable() {
            @Override
            public void run() {
                ResourceInstaller.INSTANCE.install(context);
            }
        });
    }
}
