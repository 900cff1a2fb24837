/*
 * Runs the search-history and hot-word requests against the session's live-room data source
 * through the presenter's work pool, and reports each outcome to the HistoryView. When a load
 * fails, the view gets a null list, so it receives exactly one callback whether the request
 * succeeds or fails.
 */
package com.albevo.sdk.app.live.search;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

class HistoryPresenter extends MvpPresenter {

    private final HistoryView view;

    HistoryPresenter(HistoryView view) {
        this.view = view;
    }

    void clearHistory() {
        // The Void type argument lets the clear call, which returns nothing, go through submit;
        // the lambda returns null only to satisfy that type.
        getWorkPool().<Void>submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().clearSearchHistory();
            return null;
        }).onSuccess(this::onClearedHistory).apply();
    }

    private void onClearedHistory(Void data) {
        view.clearedHistory();
    }

    void loadHotWords() {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getHotSearchList()).onSuccess(
                view::hotWordsLoaded
        ).onError(this::onHotWordsError).apply();
    }

    private boolean onHotWordsError(Throwable throwable) {
        view.hotWordsLoaded(null);
        return false;
    }

    void loadHistory() {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getSearchHistory()).onSuccess(
                view::historyDataLoaded
        ).onError(this::onHistoryError).apply();
    }

    private boolean onHistoryError(Throwable throwable) {
        view.historyDataLoaded(null);
        return false;
    }
}
