package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Captures fragment, room id and seat at creation; the callback kicks out using these values, not
 * the current ones.
 */
public final class LiveSeatActionCallback implements SeatController.SimpleCallback {
    public final LiveFunctionContentFragmentV2 fragment;
    public final String roomId;
    public final SeatModel seat;

    public LiveSeatActionCallback(LiveFunctionContentFragmentV2 fragment, String roomId, SeatModel seatModel) {
        this.fragment = fragment;
        this.roomId = roomId;
        this.seat = seatModel;
    }

    @Override
    public final void callback() {
        LiveFunctionContentFragmentV2.kickOutStatic(this.fragment, this.roomId, this.seat);
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
