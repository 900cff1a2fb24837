/*
 * Success calls the fragment's kickOutForSeat with the seat held since construction; failure
 * passes this callback to SeatCallbacks.onFailure and leaves the fragment uncalled.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class FragmentSeatInviteCallback implements SeatController.SimpleCallback {

    public final LiveFunctionContentFragment fragment;

    public final SeatModel seat;

    public FragmentSeatInviteCallback(LiveFunctionContentFragment fragment, SeatModel seat) {
        this.fragment = fragment;
        this.seat = seat;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        fragment.kickOutForSeat(seat);
    }
}
