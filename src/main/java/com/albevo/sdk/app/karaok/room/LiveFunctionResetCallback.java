/*
 * Shared, stateless SimpleCallback: success calls LiveFunctionContentFragmentV2.onMsgEnabled, and
 * failure passes this instance to SeatCallbacks.onFailure. The private constructor keeps INSTANCE
 * as the sole object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class LiveFunctionResetCallback implements SeatController.SimpleCallback {

    public static final LiveFunctionResetCallback INSTANCE = new LiveFunctionResetCallback();

    private LiveFunctionResetCallback() {
    }

    @Override
    public final void callback() {
        LiveFunctionContentFragmentV2.onMsgEnabled();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
