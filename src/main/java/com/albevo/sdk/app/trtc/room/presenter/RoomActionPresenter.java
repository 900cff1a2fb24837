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

    private void notifySuccess(String id, Void v) {
        callback.onSuccess(id);
    }

    public void sendRoomRequest(int uid, String userId) {
        getWorkPool().<Void>submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().setRoomPassword(uid, userId);
            return null;
        }).onSuccess((v) -> notifySuccess(userId, v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
