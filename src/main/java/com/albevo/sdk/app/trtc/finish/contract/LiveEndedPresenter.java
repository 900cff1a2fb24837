/*
 * Loads the extra end-of-live info for a room in a work-pool task and reports it to a
 * LiveEndedView, which gets onLoaded with the result or a bare onError. It also sets the follow
 * state for a user in background tasks. Those tasks register no callbacks, so nothing from them
 * reaches the view.
 */
package com.albevo.sdk.app.trtc.finish.contract;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveRoomExtra;

public class LiveEndedPresenter extends MvpPresenter {

    private final LiveEndedView view;

    public LiveEndedPresenter(LiveEndedView view) {
        this.view = view;
    }

    public void loadRoomExtra(int liveId) {
        // getLiveEndInfo runs in the pooled task, and notifyLoaded forwards its LiveRoomExtra to
        // the view as is.
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveEndInfo(liveId))
                .onSuccess(this::notifyLoaded)
                .onError(this::onLoadError)
                .apply();
    }

    /**
     * No detail is passed on, because LiveEndedView.onError takes no arguments.
     */
    private boolean onLoadError(Throwable throwable) {
        view.onError();
        return false;
    }

    private void notifyLoaded(LiveRoomExtra summary) {
        view.onLoaded(summary);
    }

    /**
     * Fire-and-forget: there is no foreground or error task, so the view never learns whether the
     * follow succeeded.
     */
    public void followUser(String uid) {
        getWorkPool().submit(() -> {
                    // true marks a follow; unfollowUser makes the same call with false for the
                    // given uid.
                    AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(true, uid);
                    // The submitted lambda has to return a value, so null is returned once the
                    // state is set.
                    return null;
                })
                .apply();
    }

    /**
     * Fire-and-forget like followUser; failures are not reported to the view.
     */
    public void unfollowUser(String uid) {
        getWorkPool().submit(() -> {
                    AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(false, uid);
                    return null;
                })
                .apply();
    }

}
