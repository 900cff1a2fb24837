/*
 * Callback handed to SeatController that holds a voice room fragment and one seat. On success it
 * passes that seat to onKickedFromMic, and on failure it hands itself to SeatCallbacks.onFailure.
 */
package com.albevo.sdk.app.ui.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class SeatMuteCallback implements SeatController.SimpleCallback {
    public final VoiceRoomFragment fragment;
    public final SeatModel seat;

    public SeatMuteCallback(VoiceRoomFragment voiceRoomFragment, SeatModel seatModel) {
        this.fragment = voiceRoomFragment;
        this.seat = seatModel;
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

    @Override
    public final void callback() {
        this.fragment.onKickedFromMic(this.seat);
    }
}
