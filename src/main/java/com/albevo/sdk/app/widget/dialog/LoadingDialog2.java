/*
 * A loading dialog of fixed 180 by 180 dp that uses the loading layout and style. cancelAble only
 * controls whether a touch outside closes it; the Dialog default for other cancelling is left
 * unchanged.
 */
package com.albevo.sdk.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;

public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context, boolean cancelAble) {
        super(context, R.style.live_dialog_loading);
        setCanceledOnTouchOutside(cancelAble);
        initView();
        // The window can be null, so the size is set only when it exists, after the content view
        // has been applied.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dpToPx(180.0F);
            layoutParams.height = DensityUtils.dpToPx(180.0F);
            window.setAttributes(layoutParams);
        }
    }

    private void initView() {
        setContentView(R.layout.live_dialog_loading);
    }

}
