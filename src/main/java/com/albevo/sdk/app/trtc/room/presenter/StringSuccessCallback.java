package com.albevo.sdk.app.trtc.room.presenter;

/**
 * Success callback that carries the password that was set.
 */
public interface StringSuccessCallback {
    void onSuccess(String password);
}
