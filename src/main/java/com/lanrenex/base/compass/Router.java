/*
 * Static forwarders to Compass.navigate for a Context or a Fragment; they add no checks and keep
 * no state.
 */
package com.lanrenex.base.compass;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 按路径打开页面
 */
public class Router {

    public static void navigate(Context context, String path) {
        Compass.navigate(context, path);
    }

    public static void navigate(Fragment fragment, String path) {
        Compass.navigate(fragment, path);
    }
}
