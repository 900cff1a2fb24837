/*
 * Success calls the fragment's enableMsgForSeat with the seat given at construction; failure
 * passes this callback to SeatCallbacks.onFailure, and the fragment is not called on that path.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class FragmentSeatCallback implements SeatController.SimpleCallback {

    public final LiveFunctionContentFragment fragment;

    public final SeatModel seat;

    public FragmentSeatCallback(LiveFunctionContentFragment fragment, SeatModel seat) {
        this.fragment = fragment;
        this.seat = seat;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        fragment.enableMsgForSeat(seat);
    }
}
