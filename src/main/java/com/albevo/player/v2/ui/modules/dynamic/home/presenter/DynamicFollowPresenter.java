/*
 * Sends a delete for one dynamic through the session's dynamic data source on the work pool. The
 * id arrives as a string and is sent as an int. No callback is added, so the view never hears the
 * result.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.StringUtils;

import app.live.base.AppContext;

/**
 * Deletes a dynamic of the signed-in user on the server.
 */
public class DynamicFollowPresenter extends MvpPresenter {
    private final DynamicFollowView view;

    public DynamicFollowPresenter(DynamicFollowView view) {
        this.view = view;
    }

    public void deleteDynamic(String code) {
        getWorkPool().submit(() -> {
            // The id string is parsed to the int the data source takes.
            AppContext.getInstance().getSession().getDynamicDataSource()
                    .deleteDynamic(StringUtils.parseInt(code, 0));
            return Boolean.TRUE;
        }).apply();
    }
}
