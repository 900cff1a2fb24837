/*
 * Builds the settings rows synchronously from fixed string resources and hands the whole list to
 * SettingView at once.
 */
package com.albevo.player.v2.ui.profile.setting.presenter;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rows of the settings screen: the local settings of the app.
 */
public class SettingsPresenter extends MvpPresenter {

    /**
     * The rows appear on screen in this array's order, and each string resource becomes its row's
     * name.
     */
    private static final int[] LOCAL_SETTINGS = {
            R.string.local_setting_timing_stop,
            R.string.local_setting_clear_cache,
            R.string.local_setting_auto_play,
            R.string.local_setting_lock,
    };

    private final SettingView view;

    public SettingsPresenter(SettingView view) {
        this.view = view;
    }

    /**
     * Runs on the caller's thread and resolves every name again with the app context on each call.
     */
    public void loadSettings() {
        List<SettingModel> list = new ArrayList<>();
        for (int name : LOCAL_SETTINGS) {
            list.add(new SettingModel(AppContextHolder.getContext().getString(name)));
        }
        view.onCallback(list);
    }
}
