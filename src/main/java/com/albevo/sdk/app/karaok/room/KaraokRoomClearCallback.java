/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomClear, and failure
 * passes this instance to SeatCallbacks.onFailure. The private constructor makes INSTANCE the only
 * object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomClearCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomClearCallback INSTANCE = new KaraokRoomClearCallback();

    private KaraokRoomClearCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomClear();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
