/*
 * One-method interface, so Java callers can pass it as a lambda.
 */
package com.albevo.sdk.app.trtc.finish.contract;

/**
 * Called once an anchor's request to leave the room has been handled, whether the room was closed
 * or the request failed.
 */
public interface BackAnchorHandler {

    void onHandled();
}
