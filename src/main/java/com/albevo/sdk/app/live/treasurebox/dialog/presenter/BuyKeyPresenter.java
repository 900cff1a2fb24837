/*
 * Buys keys (tickets) for an activity and room on the background work pool. The returned ticket
 * balance goes to BuyKeyView.onKeysBought.
 */
package com.albevo.sdk.app.live.treasurebox.dialog.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


public class BuyKeyPresenter extends MvpPresenter {

    private final BuyKeyView view;

    public BuyKeyPresenter(BuyKeyView view) {
        this.view = view;
    }

    /**
     * The request runs off the main thread. On success the ticket balance it returns goes to the view.
     */
    public void buyKeys(String activityId, int count, int roomId) {
        getWorkPool().submit(() -> {
           return app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().buyTickets(activityId, count, roomId);
        }).onSuccess(
                view::onKeysBought
        ).onError(e -> {
            // Only BusinessException messages are shown as a toast. Other failures produce no
            // message here.
            if (e instanceof BusinessException) {
                ToastUtils.show(AppContext.getContext(), e.getMessage());
            }
            return false;
        }).apply();
    }

}
