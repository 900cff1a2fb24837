/*
 * Stateless singleton SeatController.SimpleCallback that forwards failure to
 * SeatCallbacks.onFailure with itself and success to KyLiveFragment.doNothing; the private
 * constructor leaves INSTANCE as the only instance.
 */
package com.albevo.sdk.app.live.home;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class HomeRefreshCallback implements SeatController.SimpleCallback {
    public static final HomeRefreshCallback INSTANCE = new HomeRefreshCallback();

    private HomeRefreshCallback() {
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        KyLiveFragment.doNothing();
    }
}
