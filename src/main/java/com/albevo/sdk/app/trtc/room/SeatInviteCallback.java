/*
 * Success calls the activity's onSeatLeftPublic with the seat held since construction; failure
 * passes this callback to SeatCallbacks.onFailure, so the activity is only called on success.
 */
package com.albevo.sdk.app.trtc.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class SeatInviteCallback implements SeatController.SimpleCallback {

    public final VoiceRoomActivity activity;

    public final SeatModel seat;

    public SeatInviteCallback(VoiceRoomActivity activityUI, SeatModel seatModel) {
        this.activity = activityUI;
        this.seat = seatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        activity.onSeatLeftPublic(seat);
    }
}
