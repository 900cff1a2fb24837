/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomReset, and failure
 * passes this instance to SeatCallbacks.onFailure. The private constructor keeps INSTANCE as the
 * only object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomResetCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomResetCallback INSTANCE = new KaraokRoomResetCallback();

    private KaraokRoomResetCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomReset();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
