/*
 * Heart open, close and clear confirmations sent by SeatLockPresenter.
 */
package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Server-confirmed heart events.
 */
public interface SeatLockView {
    void onHeartOpened();

    void onHeartClosed();

    void onHeartCleared();
}
