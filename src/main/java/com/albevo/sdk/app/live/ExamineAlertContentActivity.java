/*
 * Builds a tip dialog from the intent's notice text with a confirm button and ties the activity's
 * life to it: when the dialog is dismissed, the activity finishes.
 */
package com.albevo.sdk.app.live;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;

/**
 * Shows an official notice ("key_dialog_content") that reached a room while the app was in the
 * background; the screen closes with the notice.
 */
public class ExamineAlertContentActivity extends AppCompatActivity {

    /**
     * Intent extra key; getStringExtra gives null when the extra is missing.
     */
    public static final String KEY_DIALOG_CONTENT = "key_dialog_content";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveTipDialog dialog = new LiveTipDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(KEY_DIALOG_CONTENT))
                .setConfirmButton(R.string.confirm, v -> {
                })
                .build();
        dialog.setOnDismissListener(d -> finish());
    }
}
