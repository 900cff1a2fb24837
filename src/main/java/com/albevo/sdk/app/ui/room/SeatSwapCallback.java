/*
 * Callback handed to SeatController that holds a voice room fragment and two seats. On success it
 * calls onSeatUserSwapped with seat first and otherSeat second, in constructor order. On failure
 * it hands itself to SeatCallbacks.onFailure.
 */
package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class SeatSwapCallback implements SeatController.SimpleCallback {
    public final VoiceRoomFragment fragment;
    public final SeatModel seat;
    public final SeatModel otherSeat;

    public SeatSwapCallback(VoiceRoomFragment voiceRoomFragment, SeatModel seatModel, SeatModel otherSeatModel) {
        this.fragment = voiceRoomFragment;
        this.seat = seatModel;
        this.otherSeat = otherSeatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        this.fragment.onSeatUserSwapped(this.seat, this.otherSeat);
    }
}
