/*
 * On success the activity's onSeatSwap gets both seats; on failure SeatCallbacks.onFailure gets
 * this callback and the activity is not called.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class SwapSeatCallback implements SeatController.SimpleCallback {

    public final VoiceRoomActivity activity;

    public final SeatModel seat;

    public final SeatModel otherSeat;

    public SwapSeatCallback(VoiceRoomActivity activity, SeatModel seat, SeatModel otherSeat) {
        this.activity = activity;
        this.seat = seat;
        this.otherSeat = otherSeat;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        // Arguments keep constructor order, so swapping seat and otherSeat when building the
        // callback swaps them here too.
        activity.onSeatSwap(seat, otherSeat);
    }
}
