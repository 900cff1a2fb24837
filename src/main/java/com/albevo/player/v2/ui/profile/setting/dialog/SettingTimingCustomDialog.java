/*
 * Bottom sheet for picking a custom duration on two cyclic wheels, hours 0 to 23 and minutes 0 to
 * 59. Confirming turns the wheel positions into milliseconds, hands them to the registered
 * CheckedListener and dismisses. Cancelling only dismisses, so the listener hears nothing.
 */
package com.albevo.player.v2.ui.profile.setting.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.codbking.widget.adapters.NumericWheelAdapter;
import com.codbking.widget.view.WheelView;
import com.albevo.player.R;
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SettingTimingCustomDialog extends BottomDialogMVPFragment {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private CheckedListener listener;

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
        return inflater.inflate(R.layout.dialog_setting_timing_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    protected void bindViews(View view) {
        view.findViewById(R.id.tv_sure).setOnClickListener(this::onSureClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);

        hourWheel = view.findViewById(R.id.wv_hour);
        // The range starts at 0, so a wheel's current item index equals the number it shows, which
        // confirmSelection relies on.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getActivity(), 0, 23);
        setupWheel(hourWheel, numericWheelAdapter1);

        minuteWheel = view.findViewById(R.id.wv_minute);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getActivity(), 0, 59);
        setupWheel(minuteWheel, numericWheelAdapter2);
    }

    private void onSureClick(View view) {
        confirmSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupWheel(WheelView wheelView, NumericWheelAdapter numericWheelAdapter) {
        // item layout and the text view inside it
        numericWheelAdapter.c(R.layout.item_setting_timing_custom);
        numericWheelAdapter.d(R.id.text);
        // Cyclic wheels wrap, so scrolling past 23 or 59 comes back around to 0.
        wheelView.setCyclic(true);
        wheelView.setGradient(true);
        wheelView.setViewAdapter(numericWheelAdapter);
    }

    private void confirmSelection() {
        // Without a listener the choice is dropped, but the dialog still closes.
        if (listener != null) {
            int hour = hourWheel.getCurrentItem();
            int minute = minuteWheel.getCurrentItem();
            // For example, 2 h 15 min gives 7,200,000 + 900,000 = 8,100,000 ms. The largest
            // choice, 23 h 59 min, is 86,340,000 ms, well within int range before it widens to
            // long for the listener.
            int millis = hour * 60 * 60 * 1000 + minute * 60 * 1000;
            listener.onChecked(millis);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        hourWheel.f();
        minuteWheel.f();
        super.onDestroy();
    }

    public void setOnCheckedListener(CheckedListener listener) {
        // Must be set before the user confirms; SettingTimingStopDialog sets it right after
        // creating the dialog.
        this.listener = listener;
    }

    public interface CheckedListener {
        void onChecked(long millis);
    }
}
