package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Success callback that carries a user ID.
 */
public interface StringSuccessCallback {
    void onSuccess(String userId);
}
