/*
 * On success the activity's onSeatDisabled receives the same SeatModel given to the constructor;
 * nothing is retried or changed here.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Seat action callback for closing a seat (disable_seat); failure only reports done through SeatCallbacks.
 */
public final class SeatLeaveCallback implements SeatController.SimpleCallback {

    /**
     * Both fields are public and final, so one instance is tied to one activity and one seat for
     * its whole life.
     */
    public final VoiceRoomActivity activity;

    public final SeatModel seat;

    public SeatLeaveCallback(VoiceRoomActivity voiceRoomActivity, SeatModel seatModel) {
        this.activity = voiceRoomActivity;
        this.seat = seatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        activity.onSeatDisabled(seat);
    }
}
