package com.albevo.sdk.app.trtc.room.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


/**
 * Closes, opens or invites to a seat through the server. On failure, only BusinessException
 * messages are shown.
 */
public class SeatLockPresenter extends MvpPresenter {

    private final SeatLockView view;

    public SeatLockPresenter(SeatLockView view) {
        this.view = view;
    }

    private void notifySeatClosed(Void unused) {
        view.onSeatClosed();
    }

    private void notifySeatOpened(Void unused) {
        view.onSeatOpened();
    }

    private void notifySeatInvited(Void unused) {
        view.onSeatInvited();
    }

    /**
     * mic is passed straight to closeSeat; the view is only notified on success.
     */
    public void closeSeat(int mic) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().closeSeat(mic);
            return null;
        }).onSuccess(v -> notifySeatClosed(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }

    public void openSeat(int mic) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().openSeat(mic);
            return null;
        }).onSuccess(v -> notifySeatOpened(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }

    /**
     * position is forwarded as the seat to invite to.
     */
    public void inviteToSeat(int position) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().inviteSeat(position);
            return null;
        }).onSuccess(v -> notifySeatInvited(v)).onError((e) -> {
            if (e instanceof BusinessException) {
                ToastUtils.showToast(AppContext.getContext(),e.getMessage());
            }
            return false;
        }).apply();
    }
}
