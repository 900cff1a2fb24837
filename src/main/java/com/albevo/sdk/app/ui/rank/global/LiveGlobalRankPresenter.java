/*
 * Fetches rank pages from the session's live-room data source on the work pool and passes each
 * result to LiveGlobalRankView. A cursor field holds the value returned with the last page. A
 * refresh resets it to 0 before the request, and each success stores the new value, so load-more
 * calls continue from there. On failure only view.onError is called and the cursor is left
 * unchanged.
 */
package com.albevo.sdk.app.ui.rank.global;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;

import app.live.base.AppContext;

public class LiveGlobalRankPresenter extends MvpPresenter {
    private static final int PAGE_SIZE = 20;
    private final LiveGlobalRankView view;
    // Paging cursor returned with the previous page
    private int nextPage;

    public LiveGlobalRankPresenter(LiveGlobalRankView view) {
        this.view = view;
    }

    private LiveRoomDetail requestRank(int rankType, String periodType, int roomType) {
        return AppContext.getInstance().getSession().getLiveRoomDataSource().getGlobalRank(rankType, periodType, roomType, nextPage, PAGE_SIZE);
    }

    private void onRankResult(boolean isRefresh, LiveRoomDetail roomDetail) {
        // The cursor is stored before the view is notified.
        nextPage = roomDetail.getLastId();
        view.onRankLoaded(isRefresh, roomDetail);
    }

    private boolean onRankError(Throwable throwable) {
        view.onError();
        return false;
    }

    public void loadRank(boolean isRefresh, int rankType, String periodType, int roomType) {
        if (isRefresh) {
            nextPage = 0;
        }
        getWorkPool().submit(() -> requestRank(rankType, periodType, roomType))
                .onSuccess(result -> {
                    onRankResult(isRefresh, result);
                })
                .onError(this::onRankError)
                .apply();
    }
}
