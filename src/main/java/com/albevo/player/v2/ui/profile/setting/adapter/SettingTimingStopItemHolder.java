/*
 * Draws one timing-stop option and takes its checked state from the static
 * SettingTimingStopDialog.selectedMinutes, so after each rebind every row agrees on a single
 * selection.
 */
package com.albevo.player.v2.ui.profile.setting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.TimingStopModel;
import com.albevo.player.v2.ui.profile.setting.dialog.SettingTimingStopDialog;
import com.albevo.player.v2.utils.TimeFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class SettingTimingStopItemHolder extends SimpleViewHolder<TimingStopModel> {
    private final TextView titleView;
    private final CheckBox checkBox;

    SettingTimingStopItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        checkBox = itemView.findViewById(R.id.cb_checked);
    }

    @Override
    public void bind(TimingStopModel model) {
        // Only the custom option, when it is selected and has a positive time, appends that time
        // to its title and shows its checkbox.
        if (SettingTimingStopDialog.selectedMinutes == model.getMinutes()
                && model.getMinutes() == SettingTimingStopDialog.TIME_CUSTOM
                && model.getMillis() > 0) {
            titleView.setText(String.format("%s%s", model.getTitle(), TimeFormatter.formatMillis(model.getMillis())));
            checkBox.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(model.getTitle());
            // An unselected or unset custom option hides its checkbox, since it can only be chosen
            // through the custom time picker.
            checkBox.setVisibility(SettingTimingStopDialog.TIME_CUSTOM == model.getMinutes() ? View.GONE : View.VISIBLE);
        }
        checkBox.setChecked(SettingTimingStopDialog.selectedMinutes == model.getMinutes());
        checkBox.setOnClickListener(this::onCheckBoxClick);
    }

    /**
     * Forwards a checkbox tap to the click handler of the checkbox's parent view, so it counts as
     * selecting the option; the box's own toggle is overwritten by the checked state set on the
     * next rebind.
     */
    private void onCheckBoxClick(View view) {
        ((View) checkBox.getParent()).callOnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
