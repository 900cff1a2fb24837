/*
 * Success calls the static LiveFunctionContentFragmentV2.onMsgDisabled, and failure passes this
 * instance to SeatCallbacks.onFailure, the same failure route the karaok room callbacks here use.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

/**
 * Stateless singleton; reuse INSTANCE. The callback reports a user's messages disabled.
 */
public final class LiveFunctionRefreshCallback implements SeatController.SimpleCallback {

    /**
     * The private constructor below makes this the only instance.
     */
    public static final LiveFunctionRefreshCallback INSTANCE = new LiveFunctionRefreshCallback();

    private LiveFunctionRefreshCallback() {
    }

    @Override
    public final void callback() {
        LiveFunctionContentFragmentV2.onMsgDisabled();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
