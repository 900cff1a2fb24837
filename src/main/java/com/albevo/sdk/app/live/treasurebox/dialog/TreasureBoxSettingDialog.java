/*
 * Dialog with a switch that mirrors the persisted treasure box notification flag. Each toggle
 * writes the new value at once and reports a tracked click. Confirm only closes the dialog, so
 * nothing depends on pressing it.
 */
package com.albevo.sdk.app.live.treasurebox.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.dialog.BaseDialog;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.business.db.DBContext;

public class TreasureBoxSettingDialog extends BaseDialog {

    public TreasureBoxSettingDialog(Context context) {
        super(context);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored on every change, so closing the dialog by any route keeps the last
        // state.
        DBContext.INSTANCE.getPersistent().setTreasureBoxNotificationEnabled(isChecked);
        TrackReporter.trackElementClickSimple(
                getContext().getString(R.string.track_element_click_setting_switch),
                getContext().getString(R.string.track_treasure_box_page),
                ""
        );
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_treasure_box_setting);
        SwitchCompat notificationSwitch = findViewById(R.id.notificationSwitch);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // neither writes nor tracks.
        notificationSwitch.setChecked(DBContext.INSTANCE.getPersistent().isTreasureBoxNotificationEnabled());
        notificationSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
        TextView confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(this::onConfirmClicked);
    }
}
