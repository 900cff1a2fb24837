/*
 * Shows a loading message in a rounded, translucent panel three quarters of the screen wide. The
 * message defaults to a string resource and setMessage can replace it. onCreate reads it once and
 * hides the tip view when it is empty. Touches outside never cancel the dialog; the back key
 * cancels only after setCancelOnBack(true).
 */
package com.albevo.sdk.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

public class LoadingDialog extends BaseDialog {

    /**
     * Defaults to false, so back is consumed and the dialog stays open.
     */
    private boolean cancelOnBack;
    private String message;

    public LoadingDialog(Context context) {
        super(context);
        message = context.getResources().getString(R.string.progress_dialog_loading);
    }

    // 返回键抬起时：允许返回取消则不拦截，否则消费掉该事件
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // Returning true consumes the key, so the dialog's default back handling, which
            // cancels it, does not run.
            return !cancelOnBack;
        }
        return false;
    }

    public void setCancelOnBack(boolean cancelOnBack) {
        this.cancelOnBack = cancelOnBack;
    }

    /**
     * Takes effect only if called before the first show, since onCreate reads the message once.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w_fragment_loading);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = manager.getDefaultDisplay().getWidth();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // E.g. a screen 1080 px wide gives a window 810 px wide; the height wraps the content.
            getWindow().setLayout(screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this::handleKey);
        TextView tvTip = findViewById(R.id.tv_tip);
        if (!StringUtils.isEmpty(message)) {
            tvTip.setText(message);
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = findViewById(R.id.ll_bg);
        // Panel background is black at alpha 0xBF, about 75% opaque, with 18 dp corners.
        ShapeBuilder shapeBuilder = new ShapeBuilder(0).solidColor(Color.parseColor("#BF000000")).cornerRadius(DensityUtils.dp2px(18.0F));
        linearLayout.setBackground(shapeBuilder.build());
    }

    @Override
    public void show() {
        super.show();
    }
}
