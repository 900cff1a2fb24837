/*
 * Singleton seat callback. A successful leave refreshes LiveIndexActivity through its static
 * refreshAfterLeave, and a failure is handed to SeatCallbacks along with this instance.
 */
package com.albevo.sdk.app.ui.main;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class LiveIndexLeaveCallback implements SeatController.SimpleCallback {
    public static final LiveIndexLeaveCallback INSTANCE = new LiveIndexLeaveCallback();

    private LiveIndexLeaveCallback() {}

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        LiveIndexActivity.refreshAfterLeave();
    }
}
