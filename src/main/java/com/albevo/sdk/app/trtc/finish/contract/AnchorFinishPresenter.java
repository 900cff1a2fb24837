/*
 * Loads the end-of-live summary for an anchor in a work-pool task and hands it to an
 * AnchorFinishView. On success the view's onModel receives the summary. On failure the view first
 * gets an error message and then onModel(null).
 */
package com.albevo.sdk.app.trtc.finish.contract;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class AnchorFinishPresenter extends MvpPresenter {

    private final AnchorFinishView view;

    public AnchorFinishPresenter(AnchorFinishView view) {
        this.view = view;
    }

    /**
     * KTV (room type 2) and other rooms both read the summary from the live room data source.
     */
    public void loadSummary(int liveId,int roomType) {
        // The data-source call runs inside the submitted task, and view::onModel receives whatever
        // getLiveFinishInfo returns.
        getWorkPool().submit(() -> {
                    if(roomType==2){
                        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFinishInfo(liveId);
                    }else{
                        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFinishInfo(liveId);
                    }

                })
                .onSuccess(view::onModel)
                .onError(this::handleError)
                .apply();
    }
    /**
     * Passes on the throwable's message, or an empty string when the throwable is null, then
     * returns false to the pool's error hook.
     */
    private boolean handleError(Throwable throwable) {
        if (throwable != null) {
            view.onError(throwable.getMessage());
        } else {
            view.onError("");
        }
        // The null model follows the error, so a view that renders only in onModel still gets a
        // call after a failed load.
        view.onModel(null);
        return false;
    }
}
