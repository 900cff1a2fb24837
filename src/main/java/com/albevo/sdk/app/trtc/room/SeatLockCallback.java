package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Seat action callback for muting the mic of one seat (disable_mic); failure reports done through SeatCallbacks and leaves
 * the activity untouched.
 */
public final class SeatLockCallback implements SeatController.SimpleCallback {

    public final VoiceRoomActivity activity;

    public final SeatModel seat;

    public SeatLockCallback(VoiceRoomActivity voiceRoomActivity, SeatModel seatModel) {
        this.activity = voiceRoomActivity;
        this.seat = seatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        activity.onMicDisabled(seat);
    }
}
