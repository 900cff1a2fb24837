/*
 * Fetches another user's profile on the presenter's work pool and reports the outcome to the view
 * given at construction.
 */
package com.albevo.player.profile;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

/**
 * Loads a user's profile detail (/other/info): the profile, its tabs and its banners.
 */
public class ProfilePresenter extends MvpPresenter {

    private final ProfileDetailView view;

    public ProfilePresenter(ProfileDetailView view) {
        this.view = view;
    }

    public void loadProfile(String uid) {
        // The user-service call is submitted to the work pool, and its outcome goes to one of the
        // two view callbacks. On any error the view gets onLoadFailed, with no detail passed on.
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getUserService().getOtherInfo(uid))
                .onSuccess(view::onProfileDetailLoaded)
                .onError(error -> {
                    view.onLoadFailed();
                    return true;
                })
                .apply();
    }
}
