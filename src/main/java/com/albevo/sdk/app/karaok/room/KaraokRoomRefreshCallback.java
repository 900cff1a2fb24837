/*
 * Shared, stateless SimpleCallback: on success it calls KaraokRoomFragment.handleRoomRefresh, and
 * on failure it hands this instance to SeatCallbacks.onFailure. INSTANCE is the sole object.
 */
package com.albevo.sdk.app.karaok.room;

import com.albevo.sdk.app.live.seat.SeatCallbacks;
import com.albevo.sdk.app.live.seat.SeatController;

public final class KaraokRoomRefreshCallback implements SeatController.SimpleCallback {

    public static final KaraokRoomRefreshCallback INSTANCE = new KaraokRoomRefreshCallback();

    private KaraokRoomRefreshCallback() {
    }

    @Override
    public final void callback() {
        KaraokRoomFragment.handleRoomRefresh();
    }

    @Override
    public void onFailure() {
        SeatCallbacks.onFailure(this);
    }

}
