/*
 * Asks for a password. Confirming with a non-empty trimmed value passes it to the listener and
 * dismisses. The dismiss button and the back key both finish the hosting activity instead of only
 * closing the dialog.
 */
package com.albevo.sdk.app.live.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class PasswordDialog extends BaseDialog {

    private final PasswordListener listener;
    private final String title;

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    public PasswordDialog(Context context, String title, PasswordListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    private void onDismissClick(View v) {
        onBackPressed();
    }

    /**
     * Whitespace-only input counts as empty and leaves the dialog open with a prompt toast. The
     * listener receives the trimmed password.
     */
    private void onConfirmClick(EditText et, View v) {
        String password = et.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(getContext(), R.string.plz_input_password);
            return;
        }
        listener.onPasswordEntered(password);
        dismiss();
    }

    /**
     * Replaces the default back handling, so the dialog is not cancelled here. When the context
     * inherited from BaseDialog is not an Activity, nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_password);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        EditText passwordView = findViewById(R.id.password);
        findViewById(R.id.dismiss).setOnClickListener(this::onDismissClick);
        findViewById(R.id.confirm).setOnClickListener(v -> onConfirmClick(passwordView, v));
    }
}
