/*
 * Singleton seat callback. A successful enter refreshes LiveIndexActivity through its static
 * refreshAfterEnter, and a failure is handed to SeatCallbacks along with this instance.
 */
package com.albevo.sdk.app.ui.main;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class LiveIndexEnterCallback implements SeatController.SimpleCallback {
    public static final LiveIndexEnterCallback INSTANCE = new LiveIndexEnterCallback();

    private LiveIndexEnterCallback() {}

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        LiveIndexActivity.refreshAfterEnter();
    }
}
