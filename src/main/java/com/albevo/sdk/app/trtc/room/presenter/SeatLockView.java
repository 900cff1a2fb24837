package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Server-confirmed seat lock events.
 */
public interface SeatLockView {
    void onSeatOpened();

    void onSeatClosed();

    void onSeatInvited();
}
