/*
 * Each heart action is one work-pool task that calls the matching data-source method with the room
 * ID. On success, a private notifier calls the matching SeatLockView method, so the view hears
 * nothing from a failed call.
 */
package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


/**
 * Closes, opens or clears the room's hearts through the server. On failure, only BusinessException
 * messages are shown.
 */
public class SeatLockPresenter extends MvpPresenter {

    /**
     * Receives only success notifications; errors never reach it.
     */
    private final SeatLockView view;

    public SeatLockPresenter(SeatLockView view) {
        this.view = view;
    }

    /**
     * The task result is null and ignored; these notifiers just turn the success lambda into the
     * view call.
     */
    private void notifyHeartClosed(Object unused) {
        view.onHeartClosed();
    }

    private void notifyHeartOpened(Object unused) {
        view.onHeartOpened();
    }

    private void notifyHeartCleared(Object unused) {
        view.onHeartCleared();
    }

    /**
     * roomId is passed straight to closeHeart; the view is only notified on success.
     */
    public void closeHeart(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().closeHeart(roomId);
            return null;
        }).onSuccess(v -> notifyHeartClosed(v)).onError((e) -> {
            // Any other throwable is dropped without a toast.
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }

    /**
     * Follows the same flow as closeHeart, ending in onHeartOpened on success.
     */
    public void openHeart(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().openHeart(roomId);
            return null;
        }).onSuccess(v -> notifyHeartOpened(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }

    /**
     * roomId is forwarded as the room whose hearts are cleared.
     */
    public void clearHeart(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().clearHeart(roomId);
            return null;
        }).onSuccess(v -> notifyHeartCleared(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
