/*
 * Base dialog whose window lays out under the status bar. Both constructors set the stable and
 * fullscreen layout flags and a transparent status bar. The one-argument constructor uses
 * R.style.StyleDialog, the other takes the theme as a parameter, and both store the context in the
 * public field.
 */
package com.albevo.sdk.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.albevo.sdk.app.R;

public class BaseDialog extends Dialog {

    public Context context;

    public BaseDialog(Context context) {
        super(context, R.style.StyleDialog);
        this.context = context;
        // Content extends behind the status bar. The transparent colour set next keeps that area
        // see-through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }


}
