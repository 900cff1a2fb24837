/*
 * Runs two first-recharge lookups against the session's live-room data source on the presenter's
 * work pool and forwards each outcome to a FirstRechargeCheckView. checkRecharge sends its result
 * to checkUserRechargeResult and checkFirstRecharge sends its result to userFirstRechargeCheck.
 * Both failures land on userFirstRechargeCheckError, so the view cannot tell which request failed.
 */
package com.albevo.sdk.app.live.home.recharge;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.LiveDetail;
import com.albevo.sdk.business.business.live.model.LiveTagList;

import app.live.base.AppContext;

public class FirstRechargePresenter extends MvpPresenter {
    private final FirstRechargeCheckView view;

    public FirstRechargePresenter(FirstRechargeCheckView view) {
        this.view = view;
    }

    private void onRechargeResult(LiveTagList result) {
        view.checkUserRechargeResult(result);
    }

    /**
     * Both error handlers return false; what that value means is set by the work pool's onError
     * contract.
     */
    private boolean onRechargeError(Throwable e) {
        view.userFirstRechargeCheckError();
        return false;
    }

    private void onFirstRechargeResult(LiveDetail result) {
        view.userFirstRechargeCheck(result);
    }

    private boolean onFirstRechargeError(Throwable e) {
        view.userFirstRechargeCheckError();
        return false;
    }

    /**
     * Requests the recharge check for the given first-recharge id. The result goes to
     * checkUserRechargeResult; a failure goes to the same error callback that checkFirstRecharge
     * uses.
     */
    public void checkRecharge(int firstRechargeId) {
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getFirstRechargeResult(firstRechargeId))
                .onSuccess(this::onRechargeResult)
                .onError(this::onRechargeError)
                .apply();
    }

    public void checkFirstRecharge() {
        // Takes no id, unlike checkRecharge; it asks the current session's data source for
        // first-recharge info.
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getFirstRechargeInfo())
                .onSuccess(this::onFirstRechargeResult)
                .onError(this::onFirstRechargeError)
                .apply();
    }

    /**
     * Callbacks are invoked from the work pool's success and error handlers.
     */
    public interface FirstRechargeCheckView {
        void checkUserRechargeResult(LiveTagList result);

        void userFirstRechargeCheckError();

        void userFirstRechargeCheck(LiveDetail result);
    }
}
