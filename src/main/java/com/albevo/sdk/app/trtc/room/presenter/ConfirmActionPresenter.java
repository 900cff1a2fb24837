/*
 * Clears a room's password through the live room data source in a work-pool task and, on success,
 * calls the VoidSuccessCallback with no arguments. A BusinessException failure shows its message
 * as a toast. Any other failure shows nothing, and the callback is not called on any failure.
 */
package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


public class ConfirmActionPresenter extends MvpPresenter {

    private final VoidSuccessCallback callback;

    public ConfirmActionPresenter(VoidSuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * The task returns null, so the argument is ignored and the callback gets no payload.
     */
    private void notifySuccess(Object unused) {
        callback.onSuccess();
    }

    public void clearRoomPassword(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().clearRoomPassword(roomId);
            return null;
        }).onSuccess(v -> notifySuccess(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
