package com.albevo.sdk.app.live.home;

/**
 * Receives LiveRoomPresenter's results on the live home.
 */
public interface LiveRoomView {

    /**
     * The room's audience count, asked before an anchor ends the room; 0 when the count fails.
     */
    void onUserCountBeforeEnd(int userCount);
}
