/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomExit, and failure
 * hands this instance to SeatCallbacks.onFailure. The private constructor leaves INSTANCE as the
 * only object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomExitCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomExitCallback INSTANCE = new KaraokRoomExitCallback();

    private KaraokRoomExitCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomExit();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
