package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Seat callback that forwards to the activity's mic opening (enable_mic). Failure reports this callback
 * done.
 */
public final class VoiceRoomSeatCallback implements SeatController.SimpleCallback {
    public final VoiceRoomActivity activity;
    public final SeatModel seat;

    public VoiceRoomSeatCallback(VoiceRoomActivity activity, SeatModel seat) {
        this.activity = activity;
        this.seat = seat;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        activity.onMicEnabled(seat);
    }
}
