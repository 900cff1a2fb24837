/*
 * Confirm/cancel dialog whose title and button texts are string resource ids given to the
 * constructor. Each button calls the matching ConfirmListener method and then dismisses. The
 * listener must be non-null, because both click handlers call it unguarded.
 */
package com.albevo.sdk.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albevo.sdk.app.R;

public class NormalDialog extends BaseDialog {

    private final ConfirmListener listener;
    /**
     * Resource ids, used through TextView.setText(int) rather than as literal text.
     */
    private final int titleText;
    private final int confirmText;
    private final int cancelText;

    public NormalDialog(Context context, int title, int confirm, int cancel, ConfirmListener listener) {
        super(context);
        this.cancelText = cancel;
        this.listener = listener;
        this.confirmText = confirm;
        this.titleText = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_dialog);
        View cancelView = findViewById(R.id.tvCancel);
        View confirmView = findViewById(R.id.tvConfirm);
        ((TextView) cancelView).setText(cancelText);
        cancelView.setOnClickListener(this::onCancelClick);
        ((TextView) confirmView).setText(confirmText);
        confirmView.setOnClickListener(this::onConfirmClick);
        ((TextView) findViewById(R.id.tvTitle)).setText(titleText);
    }

    private void onCancelClick(View v) {
        // The listener runs before dismiss, so it sees the dialog still showing.
        listener.onCancel();
        dismiss();
    }

    private void onConfirmClick(View v) {
        listener.onConfirm();
        dismiss();
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
