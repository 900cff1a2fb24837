package com.melvovo.lib.widget;

import android.graphics.Color;

/**
 * Shared look of the widget library's dialogs.
 */
public class WidgetStyle {

    /**
     * Window background behind a dialog's own layout: clear, so the layout's shape shows.
     */
    public static int dialogBackgroundColor = Color.TRANSPARENT;
}
