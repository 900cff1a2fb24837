/*
 * Builds and immediately shows a confirm-style dialog with an avatar, a title, an optional message
 * and up to two buttons. The nested Builder fills a PkStatusParams holder. build() hands that
 * holder to a new dialog through setController before calling show(), because show() creates the
 * dialog and onCreate reads every field from the holder. Each button click runs the caller's
 * listener and then dismisses. The message and each button are hidden when their text is empty,
 * and the confirm button gets a rounded state-list background unless a drawable resource overrides
 * it.
 */
package com.albevo.sdk.app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ImageLoader;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Objects;

public class LivePkStatusDialog extends Dialog {

    /**
     * Collects options into one params object. Setters can run in any order, and the last call for
     * the same field wins. Resource-id setters resolve their text right away through the builder's
     * context.
     */
    public static class Builder {
        private final Context context;
        private final PkStatusParams params;

        public Builder(Context context) {
            this.context = context;
            params = new PkStatusParams();
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.params.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setMessageRes(@StringRes int stringResId) {
            this.params.message = context.getText(stringResId);
            return this;
        }

        public Builder setMessage(String message) {
            this.params.message = message;
            return this;
        }

        public Builder setCancelButton(@StringRes int stringResId, View.OnClickListener onClickListener) {
            this.params.cancelText = context.getText(stringResId);
            this.params.cancelListener = onClickListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.params.keyListener = listener;
            return this;
        }

        /**
         * A backgroundRes of 0 means no override, so onCreate keeps the state-list background
         * built in code.
         */
        public Builder setConfirmButtonWithBackground(@StringRes int stringResId, @DrawableRes int backgroundRes, View.OnClickListener onClickListener) {
            this.params.confirmText = context.getText(stringResId);
            this.params.confirmListener = onClickListener;
            this.params.confirmBackgroundRes = backgroundRes;
            return this;
        }

        public Builder setConfirmButton(@StringRes int stringResId, View.OnClickListener onClickListener) {
            return setConfirmButtonWithBackground(stringResId, 0, onClickListener);
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            params.title = context.getText(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }


        /**
         * The dialog is already showing when this returns, so callers need not call show(). Each
         * call builds and shows a new dialog on this builder's same params object.
         */
        public LivePkStatusDialog build() {
            LivePkStatusDialog dialog = new LivePkStatusDialog(context);
            dialog.setController(params);
            dialog.show();
            return dialog;
        }
    }

    /**
     * A plain holder that onCreate reads once. The title default is read from the application
     * context when the Builder is constructed, so setTitle or setTitleRes only replace it. The
     * other texts stay null until set.
     */
    private static class PkStatusParams {
        private CharSequence title = AppContext.getContext().getString(R.string.tip_dialog_title);
        private CharSequence message;
        private CharSequence cancelText;
        private int confirmBackgroundRes;
        private CharSequence confirmText;
        private View.OnClickListener confirmListener, cancelListener;
        private DialogInterface.OnKeyListener keyListener;
        private String avatarUrl;
    }

    private PkStatusParams controller;

    /**
     * Builds two shapes with a 20dp corner radius and maps button states to them.
     * StateListDrawable picks the first entry whose states all match, so the pressed entries must
     * come before the not-pressed entry and the empty catch-all. A disabled, unpressed button
     * matches only the empty set and draws the normal shape.
     */
    private StateListDrawable createButtonBackground() {
        Drawable pressedDrawable = new ShapeBuilder(0)
                .solidColor(Color.parseColor("#949494"))
                .cornerRadius(DensityUtils.dpToPx(20.0F))
                .build();
        Drawable normalDrawable = new ShapeBuilder(0)
                .solidColor(Color.parseColor("#D9000000"))
                .cornerRadius(DensityUtils.dpToPx(20.0F))
                .build();
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 按下时
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        // 其他状态
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }


    /**
     * Runs the caller's listener before dismiss, so the listener still sees the dialog showing.
     * With no listener, the button only closes the dialog.
     */
    private void onCancelClick(View v) {
        if (controller.cancelListener != null) {
            controller.cancelListener.onClick(v);
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (controller.confirmListener != null) {
            controller.confirmListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Must be called before the first show(), since onCreate runs during it and throws on a null
     * controller.
     */
    void setController(PkStatusParams controller) {
        this.controller = controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(controller, "need controller");
        setContentView(R.layout.live_pk_status_dialog_layout);
        // Touches outside the window do not close it. Closing is left to the buttons, the back key
        // or the optional key listener.
        setCanceledOnTouchOutside(false);
        if (controller.keyListener != null) {
            setOnKeyListener(controller.keyListener);
        }
        ImageView avatarView = findViewById(R.id.ivAvator);
        // Loads the avatar with a 1dp border and passes the default avatar drawable along.
        ImageLoader.loadWithBorder(avatarView, controller.avatarUrl, R.drawable.live_icon_avatar_default, DensityUtils.dpToPx(1.0F), Color.parseColor("#000000"));
        TextView titleView = findViewById(R.id.tvPkTips);
        titleView.setText(controller.title);
        TextView tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setVisibility(StringUtils.isEmpty(controller.message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(controller.message);

        TextView cancel = findViewById(R.id.cancel);
        if (StringUtils.isEmpty(controller.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this::onCancelClick);
            cancel.setText(controller.cancelText);
        }
        TextView confirm = findViewById(R.id.confirm);
        // This background is set before the visibility check, and the override below replaces it
        // only when a non-zero resource was given.
        confirm.setBackground(createButtonBackground());
        if (StringUtils.isEmpty(controller.confirmText)) {
            confirm.setVisibility(View.GONE);
        } else {
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(this::onConfirmClick);
            confirm.setText(controller.confirmText);
            if (controller.confirmBackgroundRes != 0) {
                confirm.setBackgroundResource(controller.confirmBackgroundRes);
            }
        }
    }

    @Override
    public void show() {
        // The window background is cleared after super.show(), once the window exists with its
        // theme background, so only the layout's own shapes are visible.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Private, so dialogs come only from Builder, which always runs setController before show().
     */
    private LivePkStatusDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_AdjustPan);
    }
}
