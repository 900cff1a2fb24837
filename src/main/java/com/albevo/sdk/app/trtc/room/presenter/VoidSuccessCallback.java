/*
 * Success callback with no payload, used by ConfirmActionPresenter.
 */
package com.albevo.sdk.app.trtc.room.presenter;

public interface VoidSuccessCallback {
    void onSuccess();
}
