/*
 * Runs the password change as a work-pool task typed to Void, then hands the same password string
 * it was given to the StringSuccessCallback, so nothing from the server reaches the caller.
 */
package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


/**
 * Sets a room's password and reports the password back through the callback on success.
 */
public class RoomActionPresenter extends MvpPresenter {

    private final StringSuccessCallback callback;

    public RoomActionPresenter(StringSuccessCallback callback) {
        this.callback = callback;
    }

    private void notifySuccess(String password, Void v) {
        callback.onSuccess(password);
    }

    public void setRoomPassword(int roomId, String password) {
        getWorkPool().<Void>submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().setRoomPassword(roomId, password);
            return null;
        }).onSuccess((v) -> notifySuccess(password, v)).onError((e) -> {
            // Only BusinessException messages reach the user, as a toast; any other failure is
            // silent, and the callback is not called.
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
