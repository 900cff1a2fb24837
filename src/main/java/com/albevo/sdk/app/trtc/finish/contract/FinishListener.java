/*
 * Single-method callback interface with a no-argument onFinish hook.
 */
package com.albevo.sdk.app.trtc.finish.contract;

public interface FinishListener {

    void onFinish();
}
