package com.albevo.sdk.app.trtc.finish.contract;

import app.live.base.AppContext;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

/**
 * Presenter for the anchor's end-of-live summary.
 */
public class AnchorFinishPresenter extends MvpPresenter {

    private final AnchorFinishView view;

    public AnchorFinishPresenter(AnchorFinishView view) {
        this.view = view;
    }

    /**
     * A live_type of 2 reads the summary from the video live business. Every other value reads it
     * from the regular live business.
     */
    public void loadSummary(int liveId,int live_type) {
        getWorkPool().submit(() -> {
                    if(live_type==2){
                        return AppContext.getInstance().getSession().getVideoLiveBusiness().getSummary(liveId);
                    }else{
                        return AppContext.getInstance().getSession().getLiveRoomDataSource().getSummary(liveId);
                    }

                })
                .onSuccess(view::onModel)
                .onError(this::handleError)
                .apply();
    }
    /**
     * Always calls onError first and then onModel(null), so the view can clear or close its
     * summary even on failure.
     */
    private boolean handleError(Throwable throwable) {
        if (throwable != null) {
            view.onError(throwable.getMessage());
        } else {
            // A null throwable still reports an error, but with an empty message.
            view.onError("");
        }
        view.onModel(null);
        return false;
    }
}
