package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

/**
 * Stateless singleton; reuse INSTANCE. Despite the name, callback clears the pending seat.
 */
public final class LiveFunctionRefreshCallback implements SeatController.SimpleCallback {

    public static final LiveFunctionRefreshCallback INSTANCE = new LiveFunctionRefreshCallback();

    private LiveFunctionRefreshCallback() {
    }

    @Override
    public final void callback() {
        LiveFunctionContentFragmentV2.clearPendingSeat();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
