/*
 * Holds a fragment and a seat fixed at construction, so on success
 * KaraokRoomFragment.triggerSeatSelect runs with those values. Failure is passed to
 * SeatCallbacks.onFailure with this object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class KaraokSeatActionCallback implements SeatController.SimpleCallback {
    public final KaraokRoomFragment fragment;
    public final SeatModel seat;

    /**
     * Neither argument is checked here; whatever is passed, including null, reaches
     * triggerSeatSelect unchanged when the callback fires.
     */
    public KaraokSeatActionCallback(KaraokRoomFragment fragment, SeatModel seatModel) {
        this.fragment = fragment;
        this.seat = seatModel;
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.triggerSeatSelect(this.fragment, this.seat);
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
