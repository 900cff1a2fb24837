package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Receives the resulting black-list state.
 */
public interface MuteStateView {
    void onBlackListChanged(boolean blocked);
}
