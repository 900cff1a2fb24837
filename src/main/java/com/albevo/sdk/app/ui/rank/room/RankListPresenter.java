/*
 * Loads rank pages for one view on a background work pool and hands each result back through
 * RankListView. A refresh always asks for page 0. A further load asks for the index kept from the
 * last successful result, and failures go to onError.
 */
package com.albevo.sdk.app.ui.rank.room;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;

import app.live.base.AppContext;

class RankListPresenter extends MvpPresenter {
    private final RankListView view;
    private int nextPage = 0;

    RankListPresenter(RankListView view) {
        this.view = view;
    }

    void loadRank(boolean refresh, int roomId,int rankType,String periodType) {
        int pageIndex = refresh ? 0 : nextPage;
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getRoomRank(roomId,rankType,periodType,pageIndex)).onSuccess((LiveRoomDetail liveRoomDetail) -> onPageLoaded(refresh, liveRoomDetail)).onError((Throwable error) -> onLoadFailed(error)).apply();
    }

    private void onPageLoaded(boolean refresh, LiveRoomDetail liveRoomDetail) {
        // The response's lastId becomes the index for the next non-refresh load, whether this call
        // was a refresh or not.
        nextPage = liveRoomDetail.getLastId();
        view.onRankLoaded(liveRoomDetail, refresh);
    }

    private boolean onLoadFailed(Throwable error) {
        view.onError();
        return false;
    }


}
