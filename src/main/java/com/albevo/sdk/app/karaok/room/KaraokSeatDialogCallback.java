/*
 * Holds a fragment and a seat fixed at construction; on success they go to the static selectSeat
 * on KaraokRoomFragment's nested MicPermissionCallback. Failure passes this object to
 * SeatCallbacks.onFailure.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;

public final class KaraokSeatDialogCallback implements SeatController.SimpleCallback {
    public final KaraokRoomFragment fragment;
    public final SeatModel seat;

    /**
     * Both values are stored as given without checks, so the callback acts on this seat even if
     * the room's seats change before it fires.
     */
    public KaraokSeatDialogCallback(KaraokRoomFragment fragment, SeatModel seatModel) {
        this.fragment = fragment;
        this.seat = seatModel;
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.MicPermissionCallback.selectSeat(this.fragment, this.seat);
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }
}
