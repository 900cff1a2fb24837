/*
 * Callbacks for MedalPresenter's two loads: onModeling or onDetailing comes first, then either the
 * result or the failure of that load.
 */
package com.albevo.player.v2.ui.profile.medal.presenter;

import com.albevo.player.v2.business.user.model.MedalModel;

/**
 * The medal centre, told the loads of the medals and of a medal's detail.
 */
public interface MedalView {

    void onModeling();

    void onModel(MedalModel model);

    void onModelFail(Throwable throwable);

    void onDetailing();

    void onDetail(MedalModel.Medal model);

    void onDetailFail(Throwable throwable);
}
