/*
 * Bottom sheet for choosing when playback stops: off, 10, 30 or 60 minutes, or a custom time
 * picked in SettingTimingCustomDialog. The current choice lives in the static selectedMinutes,
 * which the row holders read while binding, and tapping a row changes it and rebinds the list.
 * Confirming reports the chosen option's milliseconds to the SureListener. savedMinutes remembers
 * the last confirmed value, so onDismiss can roll back any unconfirmed change when the sheet is
 * cancelled or closed.
 */
package com.albevo.player.v2.ui.profile.setting.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.TimingStopModel;
import com.albevo.player.v2.ui.profile.setting.helper.ClearCacheRoute;
import com.albevo.player.v2.ui.profile.setting.adapter.SettingTimingStopAdapter;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingTimingStopDialog extends BottomDialogMVPFragment implements SettingTimingStopAdapter.TimingStopItemClickListener {

    /**
     * Static so SettingTimingStopItemHolder can compare each row against it; it holds one of the
     * TIME_ constants, and TIME_CUSTOM means a custom duration is chosen.
     */
    public static int selectedMinutes;
    /**
     * Value of selectedMinutes when the sheet opened or at the last confirm; onDismiss restores
     * it.
     */
    private int savedMinutes;
    private SettingTimingStopAdapter adapter;
    private SureListener listener;

    public static final int TIME_OFF = 0;
    public static final int TIME_10_MIN = 10;
    public static final int TIME_30_MIN = 30;
    public static final int TIME_60_MIN = 60;
    /**
     * Negative so it never equals a real minute count; createOption turns it into -60,000 ms,
     * which confirmSelection skips until a picked custom time replaces it.
     */
    public static final int TIME_CUSTOM = -1;

    @Override
    protected String getPageName() {
        return this.getClass().getName();
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }

    @Override
    protected boolean isFullHeight() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_setting_timing_stop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    protected void bindViews(View view) {
        view.findViewById(R.id.tv_sure).setOnClickListener(this::onSureClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);

        RecyclerView contentView = view.findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingTimingStopAdapter(getActivity());
        adapter.setItems(buildOptions());
        adapter.setItemClickListener(this);
        contentView.setAdapter(adapter);

        // With no countdown running, the sheet opens with Off selected instead of an earlier
        // choice.
        if (!ClearCacheRoute.isTimingStopRunning()) {
            selectedMinutes = TIME_OFF;
        }
        savedMinutes = selectedMinutes;
    }

    private void onSureClick(View view) {
        confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private List<TimingStopModel> buildOptions() {
        ArrayList<TimingStopModel> items = new ArrayList<>();
        items.add(createOption(TIME_OFF));
        items.add(createOption(TIME_10_MIN));
        items.add(createOption(TIME_30_MIN));
        items.add(createOption(TIME_60_MIN));
        items.add(createOption(TIME_CUSTOM));
        return items;
    }

    private TimingStopModel createOption(int time) {
        TimingStopModel item = new TimingStopModel();
        // For example, 30 gives 30 * 60 * 1000 = 1,800,000 ms, and TIME_OFF gives 0.
        item.setMillis(time * 60 * 1000);
        item.setMinutes(time);
        if (time == TIME_OFF) {
            item.setTitle(getString(R.string.close));
        } else if (time == TIME_CUSTOM) {
            item.setTitle(getString(R.string.local_setting_timing_custom));
            item.setTitle(ClearCacheRoute.getCustomTimingText());
        } else {
            item.setTitle(getString(R.string.some_minutes, String.valueOf(time)));
        }
        return item;
    }

    private void confirmSelection() {
        savedMinutes = selectedMinutes;
        for (TimingStopModel item : adapter.getItems()) {
            // Takes the first row whose minutes match the selection. A custom row still holding
            // its negative starting millis is skipped, so confirming then sends nothing.
            if (selectedMinutes != item.getMinutes()) {
                continue;
            }
            if (item.getMillis() < 0) {
                continue;
            }
            if (listener != null) {
                listener.onSure(item.getMillis());
            }
            break;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onItemSelected(TimingStopModel dto) {
        // Tapping the custom row leaves the selection unchanged; it only changes after a time is
        // picked in the custom dialog.
        if (TIME_CUSTOM == dto.getMinutes()) {
            SettingTimingCustomDialog customDialog = new SettingTimingCustomDialog();
            customDialog.setOnCheckedListener(millis -> applyCustomTime(dto, millis));
            customDialog.showDialog(getContext());
        } else {
            selectedMinutes = dto.getMinutes();
            adapter.notifyDataSetChanged();
        }
    }

    private void applyCustomTime(TimingStopModel dto, long millis) {
        dto.setMillis(millis);
        // Picking 0 h 0 min counts as Off: the custom row stores 0 ms, but the Off row becomes the
        // selected one.
        selectedMinutes = millis == 0 ? TIME_OFF : TIME_CUSTOM;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes a selection the user changed without confirming, because selectedMinutes is
        // shared through the static field and would otherwise carry over to the next opening.
        if (selectedMinutes != savedMinutes) {
            selectedMinutes = savedMinutes;
        }
        adapter = null;
        super.onDismiss(dialog);
    }

    public void setOnSureListener(SureListener listener) {
        this.listener = listener;
    }

    public interface SureListener {
        void onSure(long millis);
    }
}
