/*
 * Runs room requests for the audience screen on the presenter's work pool and reports results to
 * an AudienceRoomView. Each method submits a Task whose call() asks the session's live-room data
 * source for data, chains onSuccess and onError callbacks, and starts it with apply().
 * fetchZegoToken keeps the tokenLoading flag, set before submitting and cleared in both callbacks,
 * so only one token request runs at a time. followAnchor reports success through a LiveMirror
 * event rather than through the view.
 */
package com.albevo.sdk.app.video.audience;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.live.model.LiveRoomSummary;
import com.lanrenex.base.livemirror.LiveMirror;

import app.net.task.ErrorHandler;
import app.net.task.ResultCallback;
import app.net.task.Task;
import app.live.base.AppContext;
import com.albevo.sdk.basic.utils.StringUtils;

public class AudienceRoomPresenter extends MvpPresenter {

    private final AudienceRoomView view;
    /**
     * True while a token request is in flight; fetchZegoToken reads it to drop overlapping calls.
     */
    private boolean tokenLoading;

    public AudienceRoomPresenter(AudienceRoomView host) {
        super();
        this.view = host;
    }

    /**
     * Only the fact of success reaches the view; the returned summary is not passed on.
     */
    public void fetchRoomInfo(int roomId) {
        getWorkPool()
                .submit(new Task<LiveRoomSummary>() {
                    @Override
                    public LiveRoomSummary call() {
                        return AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFinishInfo(roomId);
                    }
                })
                .onSuccess(new ResultCallback<LiveRoomSummary>() {
                    @Override
                    public void onResult(LiveRoomSummary result) {
                        view.onEnterRoomSuccess();
                    }
                })
                .onError(new ErrorHandler() {
                    @Override
                    public boolean onError(Throwable throwable) {
                        return false;
                    }
                })
                .apply();
    }


    public void followAnchor(String userId) {
        getWorkPool()
                .submit(() -> {
                    // The Task must return a value, so the follow request returns null once it
                    // completes.
                    AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(true, userId);
                    return null;
                })
                .onSuccess(result -> {
                    // Listeners of the "followedAnchor" event learn of the new follow; no error
                    // callback is chained here.
                    LiveMirror.getInstance().post("followedAnchor", true);
                })
                .apply();
    }

    public void fetchZegoToken(int roomId, boolean notifyError) {
        // A call made while a request is pending returns at once, so its own notifyError choice is
        // ignored.
        if (tokenLoading) {
            return;
        }
        tokenLoading = true;
        getWorkPool()
                .submit(new Task<String>() {
                    @Override
                    public String call() {
                        tokenLoading = true;
                        return AppContext.getInstance().getSession().getLiveRoomDataSource().getRoomToken(roomId);
                    }
                })
                .onSuccess(new ResultCallback<String>() {
                    @Override
                    public void onResult(String token) {
                        tokenLoading = false;
                        // An empty token with notifyError false falls through and is handed to
                        // onTokenReceived; with notifyError true, the view gets a toast and
                        // STATUS_ERROR with a BusinessException of code 0.
                        if (StringUtils.isEmpty(token) && notifyError) {
                            view.showToast("zego token 获取失败: token empty");
                            view.onRequestError(AudienceRoomView.STATUS_ERROR, new BusinessException(0, "token empty"));
                            return;
                        }
                        view.onTokenReceived(token);
                    }
                })
                .onError(new ErrorHandler() {
                    @Override
                    public boolean onError(Throwable throwable) {
                        // Cleared before notifying the view, so a retry started from
                        // onRequestError is not blocked by the guard.
                        tokenLoading = false;
                        if (notifyError) {
                            view.showToast("zego token 获取失败");
                            view.onRequestError(AudienceRoomView.STATUS_ERROR, throwable);
                        }
                        return false;
                    }
                })
                .apply();
    }
}
