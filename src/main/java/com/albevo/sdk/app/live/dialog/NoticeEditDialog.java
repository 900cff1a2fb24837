/*
 * Shows a text box for a notice, with a title, a close icon and a confirm button that is enabled
 * only while the text differs from the initial text. Confirming checks the trimmed length against
 * the notice limit from RoomConfigModel, falling back to 360. A text that is too long shows a
 * toast and leaves the dialog open; otherwise the untrimmed text goes to the callback and the
 * dialog dismisses. Title and initial text must be set before the dialog is first shown, since
 * onCreate reads them once. In read-only mode the field takes no focus and the confirm button is
 * hidden.
 */
package com.albevo.sdk.app.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

public class NoticeEditDialog extends BaseDialog {
    /**
     * -1 marks that no title was set, so onCreate leaves the layout's own title text.
     */
    @StringRes
    private int titleRes = -1;
    /**
     * These fields are package-visible so that RoomNameDialog can reuse the input, button,
     * callback and initial text.
     */
    EditText inputField;
    Button confirmButton;
    EditCallback callback;
    String initialText;
    boolean editable;

    public interface EditCallback {
        void confirm(String content);
    }

    public NoticeEditDialog(Context context, EditCallback callback) {
        this(context, callback, true);
    }

    public NoticeEditDialog(Context context, EditCallback callback, boolean editable) {
        super(context);
        this.callback = callback;
        this.editable = editable;
    }

    /**
     * Here any disabled state maps to the pressed shape, so the confirm button draws that shape
     * while the text still equals the initial text. Entry order matters because the first match
     * wins.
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
        // 不可点击或按下时
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        // 可点击时
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        RoomConfigModel.ScoreModel score = RoomConfigModel.getInstance().getNoticeLimit();
        int maxLength;
        if (score != null) {
            maxLength = score.getMaxLength();
        } else {
            maxLength = 360;
        }
        // Example: with no limit in the config, 361 characters after trimming shows the
        // notice_too_long toast with 360 and keeps the dialog open, while exactly 360 passes.
        if (inputField.getText().toString().trim().length() > maxLength) {
            ToastUtils.showMessage(getContext(), getContext().getString(R.string.notice_too_long, maxLength));
        } else {
            if (callback != null) {
                callback.confirm(inputField.getText().toString());
            }
            dismiss();
        }
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setInitialText(String text) {
        this.initialText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_dialog_layout);

        inputField = findViewById(R.id.noticeContent);
        // The initial text is filled in before the text watcher is added, so it does not enable
        // the confirm button.
        inputField.setText(initialText);
        if (!editable) {
            inputField.setFocusable(false);
            inputField.setCursorVisible(false);
        }
        TextView titleView = findViewById(R.id.noticeTitle);
        if (titleRes != -1) {
            titleView.setText(titleRes);
        }
        ImageView closeView = findViewById(R.id.noticeClose);
        closeView.setOnClickListener(this::onCloseClick);
        confirmButton = findViewById(R.id.noticeConfirm);
        confirmButton.setBackground(createButtonBackground());
        confirmButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The button starts disabled. Only an edit that makes the text differ from initialText
        // enables it, and editing back to the same text disables it again.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this::onConfirmClick);
        inputField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmButton.setEnabled(!StringUtils.isEqual(s.toString(), initialText));
            }
        });
    }
}
