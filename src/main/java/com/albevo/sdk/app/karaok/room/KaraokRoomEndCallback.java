/*
 * Shared, stateless SimpleCallback: success runs the static invokeNoOp on KaraokRoomFragment's
 * nested SeatMessageListener, and failure passes this instance to SeatCallbacks.onFailure.
 * INSTANCE is the only object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomEndCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomEndCallback INSTANCE = new KaraokRoomEndCallback();

    private KaraokRoomEndCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.SeatMessageListener.invokeNoOp();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }
}
