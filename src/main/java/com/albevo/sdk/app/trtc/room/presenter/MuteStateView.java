package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Receives the resulting mute state.
 */
public interface MuteStateView {
    void onMuteChanged(boolean mutes);
}
