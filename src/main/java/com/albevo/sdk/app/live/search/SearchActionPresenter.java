/*
 * Saves the keyword and its link as a search record through the work pool, with no success or
 * error handler attached.
 */
package com.albevo.sdk.app.live.search;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

class SearchActionPresenter extends MvpPresenter {

    void actionSearch(String keyword, String link) {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().saveSearchRecord(keyword, link);
            return null;
        }).apply();
    }
}
