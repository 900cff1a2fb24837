/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomStop, and failure
 * hands this instance to SeatCallbacks.onFailure. The private constructor makes INSTANCE the only
 * object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomStopCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomStopCallback INSTANCE = new KaraokRoomStopCallback();

    private KaraokRoomStopCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomStop();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
