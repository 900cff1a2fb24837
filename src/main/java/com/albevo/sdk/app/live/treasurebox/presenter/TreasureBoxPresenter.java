/*
 * Runs live-room treasure-box requests on the presenter's work pool and passes the results to a
 * TreasureBoxView. Loading fetches the box's activity info, and opening draws a lottery for a
 * count and room number; each sends its success result to the view. Load errors are toasted only
 * when they are business errors, while open errors go to the view. Balance refresh runs with no
 * result or error handling.
 */
package com.albevo.sdk.app.live.treasurebox.presenter;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;


public class TreasureBoxPresenter extends MvpPresenter {

    private final TreasureBoxView view;

    public TreasureBoxPresenter(TreasureBoxView view) {
        this.view = view;
    }

    public void loadTreasureBox(String boxId) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getActivityInfo(boxId))
                .onSuccess(view::onTreasureBoxModel)
                .onError(e -> {
                    // Only BusinessException messages are toasted; any other load failure shows
                    // nothing to the user.
                    if (e instanceof BusinessException) {
                        ToastUtils.showText(AppContext.get(), e.getMessage());
                    }
                    return false;
                })
                .apply();
    }

    public void openBox(String boxId, int count, int roomNum) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().drawLottery(boxId, count, roomNum))
                .onSuccess(view::onOpenModel)
                .onError(this::handleOpenError)
                .apply();
    }

    public void refreshUserBalance() {
        // The lambda returns null only so it yields a value for submit; no callback reads that
        // result.
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().refreshBalance();
            return null;
        }).apply();
    }

    private boolean handleOpenError(Throwable e) {
        view.onOpenError(e);
        return false;
    }
}
