/*
 * Shared, stateless SimpleCallback: on success it calls KaraokRoomFragment.handleRoomUpdate, and
 * on failure it passes this instance to SeatCallbacks.onFailure. INSTANCE is the sole object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomUpdateCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomUpdateCallback INSTANCE = new KaraokRoomUpdateCallback();

    private KaraokRoomUpdateCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomUpdate();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
