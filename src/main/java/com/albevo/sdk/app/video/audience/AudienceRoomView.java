/*
 * Callbacks the audience room presenter uses to hand room, token and error results back to its
 * screen.
 */
package com.albevo.sdk.app.video.audience;

public interface AudienceRoomView {

    int STATUS_IDLE = 0x01;

    int STATUS_FAILED = 0x02;

    int STATUS_ERROR = 0x02;

    void onRoomInfo();

    void onTokenReceived(String token);

    void onRequestError(int status, Throwable throwable);

    void onEnterRoomSuccess();

    void showToast(String prompt);
}
