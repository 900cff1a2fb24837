/*
 * Turns a dialog fragment into a sheet. onCreate applies the BottomDialog style. onCreateView
 * removes the title, sets outside-touch cancelling, the window background and optional keyboard
 * resizing, then leaves view creation to the parent class. onViewCreated calls the onLoadData
 * hook, and onStart sizes and places the window. Subclasses shape the sheet by overriding the
 * protected width, gravity, full-size, cancel and resize getters. With the defaults the window is
 * full width, as tall as its content, anchored to the bottom, and ignores touches outside it.
 */
package com.albevo.sdk.app.uicore.mvp;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ColorRes;

public abstract class BottomDialogMVPFragment extends DialogMVPFragment {

    protected OnReadyListener callback;

    public void setOnReadyListener(OnReadyListener callback) {
        this.callback = callback;
    }

    public interface OnReadyListener {
        void onReady(@NonNull Bundle savedInstanceState);
    }

    /**
     * Changes the keyboard mode on the live dialog window after setup. It does nothing when the
     * dialog or its window does not exist yet.
     */
    protected void applySoftInputMode(int softInputMode) {
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().setSoftInputMode(softInputMode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or it would not apply
        // to the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window features can only be requested before content is set, so this runs before the
            // fragment's view becomes the dialog content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(ColorRes.backgroundColor));
                // Only subclasses that opt in get resize-on-keyboard; otherwise the window keeps
                // the mode from its style.
                if (shouldAdjustResize()) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadData();
    }

    /**
     * Runs once the content view is created; a sheet that loads its data from the server starts
     * the request here.
     */
    protected void onLoadData() {
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Sizing needs the activity's display metrics and a window, so without them the window
        // keeps its style's layout.
        if (dialog == null || getActivity() == null || dialog.getWindow() == null) {
            return;
        }

        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width is either the screen width in pixels or getDialogWidth, and height is MATCH_PARENT
        // or WRAP_CONTENT. For example, with the defaults on a 1080-pixel-wide screen the layout
        // is 1080 by WRAP_CONTENT.
        if (isFullHeight()) {
            window.setLayout(isFullWidth() ? dm.widthPixels : getDialogWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(isFullWidth() ? dm.widthPixels : getDialogWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The attributes are read back after setLayout, so setting the gravity keeps the size just
        // applied.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getDialogGravity();
        window.setAttributes(params);
    }


    /**
     * Consulted only when isFullWidth returns false; it may return a pixel size or a LayoutParams
     * constant.
     */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    protected boolean isFullWidth() {
        return true;
    }

    protected boolean isFullHeight() {
        return false;
    }

    protected boolean shouldAdjustResize() {
        return false;
    }
}
