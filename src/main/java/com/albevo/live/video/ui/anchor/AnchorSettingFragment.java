/*
 * Shows the anchor's settings bottom sheet, whose four buttons each hand off to another screen or
 * event. The beauty and toner taps open their own bottom dialogs. The music tap records a stats
 * event and starts LiveMusicActivity. The rotate tap posts "anchorRotateCamera" on the shared
 * EventBus. The beauty, toner and music handlers dismiss this sheet after acting, while rotate
 * leaves it open; every handler reports the click to Sensors Data as its last step.
 */
package com.albevo.live.video.ui.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.video.ui.anchor.beauty.BeautySelectFragment;
import com.albevo.live.video.ui.music.LiveMusicActivity;
import com.albevo.live.video.widget.toner.TonerFragment;
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import shared.base.core.bus.EventBus;
import shared.player.app.ui.mvp.presenter.BasePresenter;
import shared.player.app.ui.track.stats.StatsTracker;

public class AnchorSettingFragment extends BottomDialogMVPFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_anchor_setting, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is styled in onStart, where the dialog already exists. dimAmount runs from 0
        // (no dimming) to 1 (fully dark), so 0.1 keeps the screen behind the sheet almost fully
        // visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置背景透明度
        layoutParams.dimAmount = 0.1F;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.beauty).setOnClickListener(this::onBeautyClick);
        view.findViewById(R.id.rotate).setOnClickListener(v -> {
            // Only the event key carries meaning, and the payload is an empty string. Unlike the
            // other buttons this one does not dismiss the sheet, so the anchor can tap it again.
            EventBus.getInstance().post("anchorRotateCamera", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        view.findViewById(R.id.toner).setOnClickListener(this::onTonerClick);
        view.findViewById(R.id.music).setOnClickListener(this::onMusicClick);
    }

    @Override
    public boolean enableCustomStyle() {
        return true;
    }


    @SensorsDataInstrumented
    private void onBeautyClick(@NonNull View view) {
        // The next dialog is shown with this fragment's context before the sheet dismisses itself,
        // so the context is read while the fragment is still attached.
        BeautySelectFragment.newInstance().showDialog(getContext());
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTonerClick(@NonNull View view) {
        TonerFragment.newInstance(true).showDialog(getContext());
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMusicClick(@NonNull View view) {
        // When the fragment is detached, getContext() is null and the launch is skipped, but the
        // sheet is still dismissed below. The same page title feeds the stats event and the
        // "pageTitle" extra.
        if (getContext() != null) {
            String pageTitle = getString(R.string.track_page_video_room_anchor);
            StatsTracker.track(getString(R.string.track_element_live_video_room_music), pageTitle, "");
            Intent intent = new Intent(getContext(), LiveMusicActivity.class);
            intent.putExtra("pageTitle", pageTitle);
            getContext().startActivity(intent);
        }
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BasePresenter[] createPresenters() {
        return null;
    }
}
