/*
 * Lets an activity's content extend behind a transparent status bar by adding two layout flags to
 * those the decor view already has.
 */
package com.melvovo.lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Status bar of a screen whose header runs under it.
 */
public class StatusBarUtils {

    /** Makes the status bar transparent and lays the screen out beneath it. */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // OR-ing onto the current flags keeps any flags set elsewhere; LAYOUT_STABLE keeps the
        // reported insets the same whether or not the system bars show.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
