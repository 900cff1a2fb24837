/*
 * Walks a Context down its wrapper chain to the Activity behind it and reports the Context as
 * unusable when that Activity is finishing or destroyed. The other three methods reuse this one
 * check.
 */
package com.albevo.sdk.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context 是否还能用来加载界面：为空，或所属 Activity 正在结束或已销毁时视为已销毁
 */
public class ContextUtils {

    public static boolean isDestroyed(Context context) {
        Context current = context;
        // Stops at the first Activity, because an Activity is itself a ContextWrapper and
        // following its base would walk past it.
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // When no Activity is found, an Application or any other non-activity context counts as
        // alive, and only null counts as destroyed.
        return context == null;
    }

    public static boolean isActivityDestroyed(Context context) {
        return isDestroyed(context);
    }

    public static boolean isFinishing(Context context) {
        return isDestroyed(context);
    }

    public static boolean isContextValid(Context context) {
        return !isDestroyed(context);
    }
}
