package com.albevo.sdk.app.live.home;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

/**
 * Runs the live service calls inside workflow() and forwards successful results to the
 * HomeCallback. No error handler is attached.
 */
public class HomeAuthPresenter extends MvpPresenter {
    private final HomeCallback target;

    public HomeAuthPresenter(HomeCallback target) {
        this.target = target;
    }

    public void loadAuthInfo() {
        workflow().call(() -> {
            return AppContext.getInstance().getSession().getLiveService().getAuthInfo();
        }).onSuccess(target::onAuthResult).apply();
    }

    public void loadHomePopRoom() {
        workflow().call(() -> {
            return AppContext.getInstance().getSession().getLiveService().getHomePopRoom();
        }).onSuccess(target::onHomePopRoomResult).apply();
    }
}
