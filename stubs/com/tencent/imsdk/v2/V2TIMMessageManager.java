/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, and there are no conversations.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
