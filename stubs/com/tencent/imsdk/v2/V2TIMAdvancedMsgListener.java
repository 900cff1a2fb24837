/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, so no message arrives.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
