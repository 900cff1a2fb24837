/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomPlay, and failure
 * passes this instance to SeatCallbacks.onFailure. The private constructor makes INSTANCE the only
 * object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomPlayCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomPlayCallback INSTANCE = new KaraokRoomPlayCallback();

    private KaraokRoomPlayCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomPlay();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
