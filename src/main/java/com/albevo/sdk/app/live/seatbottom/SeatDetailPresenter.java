/*
 * Runs the sheet's data requests on the work pool: loading the seat user's profile, whose result
 * or failure goes back to the view's onUserInfoLoaded, and sending follow or unfollow changes
 * without reporting a result.
 */
package com.albevo.sdk.app.live.seatbottom;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import app.live.base.AppContext;

class SeatDetailPresenter extends MvpPresenter {
    private final SeatDetailView view;
    SeatDetailPresenter(SeatDetailView view) {
        this.view = view;
    }

    /**
     * Success and error both end in onUserInfoLoaded, with null on error.
     */
    void loadUserInfo(int roomId, String userId) {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveUserInfo(roomId, userId))
                .onSuccess(view::onUserInfoLoaded)
                .onError(this::onLoadError)
                .apply();
    }

    void followUser(String userId) {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(true, userId);
            return null;
        }).apply();
    }

    void unfollowUser(String userId) {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(false, userId);
            return null;
        }).apply();
    }

    /**
     * Turns any failure into a null result so the view shows its error toast, then returns false
     * to the work pool.
     */
    private boolean onLoadError(Throwable throwable) {
        view.onUserInfoLoaded(null);
        return false;
    }
}
