/*
 * Seat callback that, on success, asks the content fragment to disable messages for its stored
 * seat and passes failures to SeatCallbacks with itself as the argument.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class FunctionSeatCallback implements SeatController.SimpleCallback {
    public final LiveFunctionContentFragment fragment;
    public final SeatModel seat;

    public FunctionSeatCallback(LiveFunctionContentFragment fragment, SeatModel seat) {
        this.fragment = fragment;
        this.seat = seat;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        fragment.disableMsgForSeat(seat);
    }
}
