/*
 * Shows a small dialog with one switch that mirrors the treasure-box notification flag in
 * AppConfig and a confirm button that closes the dialog.
 */
package com.albevo.live.trtc.ui.treasurebox.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.albevo.live.R;
import com.albevo.player.dialog.BaseDialog;
import com.albevo.player.v2.business.config.AppConfig;
import com.albevo.player.v2.third.track.TrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.android.ModuleManager;

public class TreasureBoxSettingDialog extends BaseDialog {

    public TreasureBoxSettingDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_treasure_box_setting);
        SwitchCompat switchView = findViewById(R.id.notificationSwitch);
        // The saved value is applied before the listener is attached, so setting the initial state
        // neither writes the setting back nor logs a click.
        switchView.setChecked(ModuleManager.getInstance().getModule(AppConfig.class).isTreasureBoxNotificationEnabled());
        switchView.setOnCheckedChangeListener(this::onSwitchChanged);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is saved at once, so the setting is kept even when the dialog is closed
        // without pressing confirm.
        ModuleManager.getInstance().getModule(AppConfig.class).setTreasureBoxNotificationEnabled(isChecked);
        TrackHelper.trackElementClick(getContext().getString(R.string.track_element_click_setting_switch), getContext().getString(R.string.track_treasure_box_page), "");
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Confirm only closes the dialog, because the switch has already saved its value.
     */
    private void onConfirmClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
