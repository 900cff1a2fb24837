package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

/**
 * Captures fragment, the seated user's id and seat at creation; the callback kicks out using these
 * values, not the current ones.
 */
public final class LiveSeatActionCallback implements SeatController.SimpleCallback {
    public final LiveFunctionContentFragmentV2 fragment;
    public final String seatUserId;
    public final SeatModel seat;

    public LiveSeatActionCallback(LiveFunctionContentFragmentV2 fragment, String seatUserId, SeatModel seatModel) {
        this.fragment = fragment;
        this.seatUserId = seatUserId;
        this.seat = seatModel;
    }

    @Override
    public final void callback() {
        LiveFunctionContentFragmentV2.kickOutStatic(this.fragment, this.seatUserId, this.seat);
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
