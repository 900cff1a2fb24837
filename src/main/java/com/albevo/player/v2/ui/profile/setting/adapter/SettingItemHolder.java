/*
 * Binds one row of the settings list, picking its right-hand widget by comparing the row's name
 * with string resources. The timing-stop row shows the running countdown text or the close label,
 * and the clear-cache row shows the measured size. The auto-play and lock rows show switches
 * backed by the AppConfig module, and every other row shows an arrow. A switch change writes the
 * new value into AppConfig and sends a tracking event with the page title and the new state as
 * remarks.
 */
package com.albevo.player.v2.ui.profile.setting.adapter;

import android.view.View;

import com.melvovo.lib.widget.ItemView;
import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.profile.setting.helper.ClearCacheRoute;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import java.util.HashMap;
import java.util.Map;

public class SettingItemHolder extends SimpleViewHolder<SettingModel> {

    /**
     * Row widget from the item layout; every branch of bind rewrites its right side, so a recycled
     * holder carries nothing over from a previous row.
     */
    private ItemView settingView;

    SettingItemHolder(View itemView) {
        super(itemView);
        settingView = itemView.findViewById(R.id.item_view);
    }

    @Override
    public void bind(SettingModel model) {
        if (StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_timing_stop), model.getName())) {
            boolean started = ClearCacheRoute.isTimingStopRunning();
            // Whether a countdown runs is read from ClearCacheRoute at bind time, so the text only
            // changes when the list rebinds this row.
            if (started) {
                settingView.setOnlyRightText(ClearCacheRoute.getTimingStopText());
            } else {
                settingView.setOnlyRightText(AppContextHolder.getContext().getString(R.string.close));
            }
        } else if (StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_clear_cache), model.getName())) {
            // A missing size shows as blank text while the adapter is still measuring the cache.
            settingView.setOnlyRightText(StringUtils.isEmpty(model.getSize()) ? "" : model.getSize());
        } else if (StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_auto_play), model.getName())) {
            final AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
            settingView.setOnlyRightWithSwitch(appConfig.isAutoPlayEnabled());
            // A new listener is set on each bind, replacing whichever one the recycled switch held
            // before.
            settingView.getRightSwitch().setOnSwitchChangedListener(isChecked -> onAutoPlaySwitched(appConfig, isChecked));
        } else if (StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_lock), model.getName())) {
            final AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
            settingView.setOnlyRightWithSwitch(appConfig.isLockScreenEnabled());
            settingView.getRightSwitch().setOnSwitchChangedListener(isChecked -> onLockSwitched(appConfig, isChecked));
        } else {
            settingView.setOnlyRightImage(R.drawable.w_svg_icon_right);
        }
        // Only the auto-play row is disabled; every other row, the lock row included, stays
        // enabled.
        settingView.setEnabled(!StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_auto_play), model.getName()));

        settingView.setLeftText(model.getName());
    }

    private void onAutoPlaySwitched(AppConfig appConfig, boolean isChecked) {
        applyAutoPlaySetting(appConfig, isChecked);
    }

    private void onLockSwitched(AppConfig appConfig, boolean isChecked) {
        applyLockSetting(appConfig, isChecked);
    }

    private void applyLockSetting(AppConfig appConfig,
                                  boolean isOpen) {
        appConfig.setLockScreenEnabled(isOpen);
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("page_title", AppContextHolder.getContext().getString(R.string.track_profile_page_title));
        // The remarks value is the new state as the text "true" or "false".
        trackMap.put("remarks", String.valueOf(isOpen));
        TrackHelper.track(AppContextHolder.getContext().getString(R.string.track_element_local_setting_lock_page), trackMap);
    }

    private void applyAutoPlaySetting(AppConfig appConfig,
                                      boolean isChecked) {
        appConfig.setAutoPlayEnabled(isChecked);
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put("page_title", AppContextHolder.getContext().getString(R.string.track_profile_page_title));
        trackMap.put("remarks", String.valueOf(isChecked));
        TrackHelper.track(AppContextHolder.getContext().getString(R.string.track_element_local_setting_auto_play), trackMap);
    }
}
