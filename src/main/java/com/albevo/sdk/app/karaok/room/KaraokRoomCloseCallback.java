/*
 * Shared, stateless SimpleCallback: success calls KaraokRoomFragment.handleRoomClose, and failure
 * hands this instance to SeatCallbacks.onFailure. The private constructor keeps INSTANCE as the
 * sole object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomCloseCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomCloseCallback INSTANCE = new KaraokRoomCloseCallback();

    private KaraokRoomCloseCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomClose();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
