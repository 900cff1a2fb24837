/*
 * Fetches the activity's marquee messages on the work pool and passes the list to
 * RankListView.showMarquee. Only the success path is handled here.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

public class RankListPresenter extends MvpPresenter {

    private final RankListView view;

    public RankListPresenter(RankListView view) {
        this.view = view;
    }

    public void loadMarquee(String activityId) {
        getWorkPool().submit(
                () -> {
                    return AppContext.getInstance().getSession().getLiveRoomDataSource().getActivityMarquee(activityId);
                }
        ).onSuccess(
                list -> {
                    view.showMarquee(list);
                }
        ).apply();
    }
}
