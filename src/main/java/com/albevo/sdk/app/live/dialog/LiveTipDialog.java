/*
 * Builds and immediately shows a tip dialog with a title, an optional message, an optional close
 * icon and up to two buttons. The nested Builder fills a TipDialogParams holder. build() passes
 * that holder to a new dialog through setController before show(), since onCreate runs on the
 * first show and reads every field from the holder. Button clicks run the caller's listener and
 * then dismiss, while the close icon only dismisses. After showing, show() makes the window
 * background transparent and, when a positive height was set, resizes the window to that many dp.
 */
package com.albevo.sdk.app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.Objects;

public class LiveTipDialog extends Dialog {

    public static class Builder {
        private final Context context;
        private final TipDialogParams params;

        public Builder(Context context) {
            this.context = context;
            params = new TipDialogParams();
        }

        /**
         * Height in dp. A value of 0 or less keeps the window height the theme gives. For example,
         * 240 becomes DensityUtils.dpToPx(240) pixels in show().
         */
        public Builder setHeight(float height){
            params.height = height;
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

        /**
         * Gravity flags apply to the message text only, and the default is Gravity.LEFT.
         */
        public Builder setGravity(int gravity) {
            this.params.gravity = gravity;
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
         * A backgroundRes of 0 means keep the state-list background built in
         * createButtonBackground.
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

        public Builder setShowClose(boolean showClose) {
            this.params.showClose = showClose;
            return this;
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
         * Returns a dialog that is already showing. Each call creates a new dialog on the same
         * params object.
         */
        public LiveTipDialog build() {
            LiveTipDialog dialog = new LiveTipDialog(context);
            dialog.setController(params);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Read once in onCreate and, for height, again in show(). The title default comes from the
     * application context when the Builder is constructed. showClose starts false, so the close
     * icon is hidden unless requested.
     */
    private static class TipDialogParams {
        private boolean showClose;
        private CharSequence title = AppContext.getContext().getString(R.string.tip_dialog_title);
        private CharSequence message;
        private CharSequence cancelText;
        private float height;
        private int confirmBackgroundRes;
        private CharSequence confirmText;
        private View.OnClickListener confirmListener, cancelListener;
        private DialogInterface.OnKeyListener keyListener;
        private int gravity = Gravity.LEFT;
    }

    private TipDialogParams controller;

    /**
     * Maps button states to two shapes with 20dp corners. StateListDrawable takes the first
     * matching entry, so the empty state set must stay last as the catch-all, which also covers a
     * disabled button that is not pressed.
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
     * The close icon skips both listeners and only dismisses.
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * The listener runs before dismiss. A null listener leaves the button as a plain close.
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
     * Must come before the first show(), because onCreate requires a non-null controller.
     */
    void setController(TipDialogParams controller) {
        this.controller = controller;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(controller, "need controller");
        setContentView(R.layout.live_tip_dialog_layout);
        setCanceledOnTouchOutside(false);
        if (controller.keyListener != null) {
            setOnKeyListener(controller.keyListener);
        }
        ImageView closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this::onCloseClick);
        // The click listener is attached even when the icon is hidden, but a GONE view receives no
        // clicks.
        closeView.setVisibility(controller.showClose ? View.VISIBLE : View.GONE);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(controller.title);
        TextView tvMessage = findViewById(R.id.message);
        tvMessage.setVisibility(StringUtils.isEmpty(controller.message) ? View.GONE : View.VISIBLE);
        tvMessage.setText(controller.message);
        tvMessage.setGravity(controller.gravity);

        TextView cancel = findViewById(R.id.cancel);
        if (StringUtils.isEmpty(controller.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this::onCancelClick);
            cancel.setText(controller.cancelText);
        }
        TextView confirm = findViewById(R.id.confirm);
        // Set every time; setBackgroundResource below replaces it only for a non-zero
        // confirmBackgroundRes.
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
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The controller check covers a show() before setController. The resize runs after
            // super.show(), so the window already exists, and writing the attributes back through
            // setAttributes applies the new height.
            if (controller != null && controller.height > 0) {
                WindowManager.LayoutParams wmParams = getWindow().getAttributes();
                wmParams.height = DensityUtils.dpToPx(controller.height);
                getWindow().setAttributes(wmParams);
            }
        }
    }

    /**
     * Private, so only Builder creates dialogs, which keeps setController ahead of show().
     */
    private LiveTipDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_AdjustPan);
    }
}
