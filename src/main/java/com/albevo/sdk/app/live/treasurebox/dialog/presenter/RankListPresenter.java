package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import foundation.business.core.service.live.provider.BusinessProvider;

public class RankListPresenter extends MvpPresenter {

    private final RankListView view;

    public RankListPresenter(RankListView view) {
        this.view = view;
    }

    /**
     * Only success is handled. On failure the view is never called.
     */
    public void loadRankList(String activityId) {
        getWorkPool().submit(
                () -> {
                    return BusinessProvider.getInstance().getBusinessManager().getLiveBusiness().getTreasureBoxNotifications(activityId);
                }
        ).onSuccess(
                list -> {
                    view.showRankList(list);
                }
        ).apply();
    }
}
