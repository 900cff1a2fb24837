/*
 * Reuses NoticeEditDialog's layout and change tracking for a room name. It replaces the confirm
 * handler with a 12-character limit and a non-empty check.
 */
package com.albevo.sdk.app.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.common.listener.adapter.TextWatcherAdapter;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class RoomNameDialog extends NoticeEditDialog {
    public RoomNameDialog(Context context, EditCallback callback) {
        this(context, callback, true);
    }

    public RoomNameDialog(Context context, EditCallback callback, boolean editable) {
        super(context, callback, editable);
    }

    private void onRoomNameConfirm(View v) {
        // The length check runs before the empty check, both on the trimmed text. The callback
        // still receives the untrimmed text, so "  abc  " passes and is delivered with its spaces.
        if (inputField.getText().toString().trim().length() > 12) {
            ToastUtils.showWarning(getContext(), R.string.title_too_long);
        } else if (StringUtils.lengthOf(inputField.getText().toString().trim()) == 0) {
            ToastUtils.showWarning(getContext(), R.string.miss_room_name);
        } else {
            if (callback != null) {
                callback.confirm(inputField.getText().toString());
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already built the views and attached its own watcher and click
        // handler. The watcher added here repeats the same enabling rule, and the click listener
        // set here replaces the parent's notice-length check.
        super.onCreate(savedInstanceState);
        inputField.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringUtils.isEqual(s.toString(), initialText)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }
        });
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this::onRoomNameConfirm);
    }
}
