package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Seat action callback for opening a closed seat (enable_seat); the activity hears about it only on callback, while
 * failure just reports done.
 */
public final class SeatBlockCallback implements SeatController.SimpleCallback {

    public final VoiceRoomActivity activity;

    public final SeatModel seat;

    public SeatBlockCallback(com.albevo.sdk.app.trtc.room.VoiceRoomActivity voiceRoomActivity, SeatModel seatModel) {
        this.activity = voiceRoomActivity;
        this.seat = seatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        activity.onSeatEnabled(seat);
    }
}
