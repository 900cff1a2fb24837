/*
 * Runs two data-source queries on the presenter's work pool and passes each result to the
 * HomeCallback given at construction: auth status to onAuthResult, home pop-up room info to
 * onHomePopRoomResult. Neither request has an error handler attached.
 */
package com.albevo.sdk.app.live.home;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

public class HomeAuthPresenter extends MvpPresenter {
    private final HomeCallback target;

    public HomeAuthPresenter(HomeCallback target) {
        this.target = target;
    }

    public void loadAuthInfo() {
        getWorkPool().submit(() -> {
            return AppContext.getInstance().getSession().getLiveRoomDataSource().getAuthStatus();
        }).onSuccess(target::onAuthResult).apply();
    }

    public void loadHomePopRoom() {
        getWorkPool().submit(() -> {
            return AppContext.getInstance().getSession().getLiveRoomDataSource().getHomePopInfo();
        }).onSuccess(target::onHomePopRoomResult).apply();
    }
}
