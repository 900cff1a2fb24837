/*
 * Receives the complete row list from SettingsPresenter in one call.
 */
package com.albevo.player.v2.ui.profile.setting.presenter;

import com.albevo.player.v2.business.config.model.SettingModel;

import java.util.List;

/**
 * The settings screen, told the rows of its list.
 */
public interface SettingView {

    void onCallback(List<SettingModel> list);
}
