package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


/**
 * Sends a black-list change to the server and reports the new state.
 */
public class MuteStatePresenter extends MvpPresenter {
    private final MuteStateView view;

    public MuteStatePresenter(MuteStateView view) {
        this.view = view;
    }

    private void onBlackListUpdated(boolean wasBlocked, Object unused) {
        // The view gets the inverse of the value that was sent, so the flag passed in is treated
        // as the state before toggling.
        view.onBlackListChanged(!wasBlocked);
    }

    public void updateBlackList(boolean blocked, String uid) {
        getWorkPool().submit(() -> {
            // A blocked user is taken off the black list, any other is put on it.
            if (blocked) {
                app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().unblockUser(uid);
            } else {
                app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().blockUser(uid);
            }
            return null;
        }).onSuccess(v -> onBlackListUpdated(blocked, v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
