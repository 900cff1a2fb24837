/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here
 * serves: hears messages that arrive for the signed-in user of the in-process message service.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
