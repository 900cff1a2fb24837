/*
 * Tip dialog with a title, an optional message, a close icon and up to two buttons, configured
 * through Builder. Builder fills a private TipDialogParams, and build() creates the dialog,
 * attaches those params and shows it at once. The views are bound in onCreate, which needs the
 * params to be set before the first show. Builder always sets them, and the constructor is
 * private, so Builder is the only way to create the dialog.
 */
package com.albevo.live.trtc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Objects;

public class LiveTipDialog extends Dialog {

    private LiveTipDialog.TipDialogParams params;

    private LiveTipDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_AdjustPan);
    }

    void setParams(LiveTipDialog.TipDialogParams params) {
        this.params = params;
    }

    @Override
    public void show() {
        super.show();
        // Clears the window's default background once the dialog has been shown.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast with a NullPointerException if the dialog is shown without params.
        Objects.requireNonNull(params, "need controller");
        setContentView(R.layout.live_tip_dialog_layout);
        // Outside taps never dismiss the dialog, whatever closable is set to.
        setCanceledOnTouchOutside(false);
        if (params.keyListener != null) {
            setOnKeyListener(params.keyListener);
        }

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(this::onCloseClick);
        // closable only decides whether the close icon is shown.
        close.setVisibility(params.closable ? View.VISIBLE : View.GONE);
        TextView title = findViewById(R.id.title);
        title.setText(params.title);
        TextView message = findViewById(R.id.message);
        // An empty message hides its view; the title is always shown and defaults to the
        // tip_dialog_title string.
        message.setVisibility(StringUtils.isEmpty(params.message) ? View.GONE : View.VISIBLE);
        message.setText(params.message);

        TextView cancel = findViewById(R.id.cancel);
        // A button without text stays hidden and gets no listener, so a dialog can have zero, one
        // or two buttons.
        if (StringUtils.isEmpty(params.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this::onCancelClick);
            cancel.setText(params.cancelText);
        }

        TextView confirm = findViewById(R.id.confirm);
        if (StringUtils.isEmpty(params.confirmText)) {
            confirm.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(this::onConfirmClick);
            confirm.setText(params.confirmText);
            // A value of 0 means no custom background, which keeps the layout's own.
            if (params.confirmBackgroundRes != 0) {
                confirm.setBackgroundResource(params.confirmBackgroundRes);
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelClick(View view) {
        // The caller's listener runs before dismissal; without one, the button only dismisses the
        // dialog.
        if (params.cancelListener != null) {
            params.cancelListener.onClick(view);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmClick(View view) {
        if (params.confirmListener != null) {
            params.confirmListener.onClick(view);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static class Builder {

        private final Context context;
        private final LiveTipDialog.TipDialogParams params;

        /**
         * Each setter writes into the one params object and returns this for chaining.
         */
        public Builder(Context context) {
            this.context = context;
            this.params = new TipDialogParams();
        }

        public Builder setTitleRes(int titleRes) {
            // The resource variants use getText, so styled text in the resource is kept.
            params.title = context.getText(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            params.message = context.getText(messageRes);
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setConfirmButton(int confirmBtnTxt, View.OnClickListener listener) {
            // Same as passing 0 as the background, which keeps the layout's default.
            return setConfirmButtonWithBackground(confirmBtnTxt, 0, listener);
        }

        public Builder setConfirmButtonWithBackground(int confirmBtnTxt, int backgroundRes, View.OnClickListener listener) {
            params.confirmText = context.getText(confirmBtnTxt);
            params.confirmListener = listener;
            params.confirmBackgroundRes = backgroundRes;
            return this;
        }

        public Builder setCancelButton(int cancelBtnTxt, View.OnClickListener listener) {
            params.cancelText = context.getText(cancelBtnTxt);
            params.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Sets closable, which only decides whether the close icon is shown.
            this.params.closable = cancelable;
            return this;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener keyListener) {
            params.keyListener = keyListener;
            return this;
        }

        public LiveTipDialog build() {
            // Creates and shows a new dialog on every call, so calling build() twice shows two
            // dialogs that share the same params.
            LiveTipDialog dialog = new LiveTipDialog(context);
            dialog.setParams(params);
            dialog.show();
            return dialog;
        }
    }

    private static class TipDialogParams {
        private CharSequence title;
        private CharSequence message;
        private CharSequence confirmText;
        private int confirmBackgroundRes;
        private View.OnClickListener confirmListener;

        private CharSequence cancelText;
        private View.OnClickListener cancelListener;

        private DialogInterface.OnKeyListener keyListener;

        /**
         * Defaults to false, so the close icon stays hidden unless setCancelable(true) is called.
         */
        private boolean closable;

        {
            // Every new params object starts with the default title from the application context;
            // only an explicit title setter replaces it.
            title = AppContextHolder.getAppContext().getString(R.string.tip_dialog_title);
        }
    }
}
