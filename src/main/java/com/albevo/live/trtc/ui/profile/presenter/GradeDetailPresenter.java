/*
 * Fetches one user's grade on the work pool and turns the returned LiveMenu into a GradeInfo for
 * GradeDetailView. Only a successful load is handed on, so the view hears only of grades that
 * arrived.
 */
package com.albevo.live.trtc.ui.profile.presenter;

import com.albevo.live.business.model.GradeInfo;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveMenu;

import app.live.base.AppContext;

/**
 * Loads one grade of a user and hands it to the page.
 */
public class GradeDetailPresenter extends MvpPresenter {

    private final GradeDetailView view;

    public GradeDetailPresenter(GradeDetailView view) {
        this.view = view;
    }

    /**
     * type is "wealth" or "charm". The data source gives the grade's icon as the title, its name
     * as the subtitle and its privileges as the menus.
     */
    public void loadGradeInfo(String userId, String type) {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getGradeInfo(userId, type))
                .onSuccess(this::onGradeLoaded)
                .apply();
    }

    private void onGradeLoaded(LiveMenu menu) {
        // GradeInfo is built in the order name, icon, privilege menus, and only these grade fields
        // of the LiveMenu are carried over.
        view.bindGradeInfo(new GradeInfo(menu.getGradeName(), menu.getGradeIcon(), menu.getMenus()));
    }
}
