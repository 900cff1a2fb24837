/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, and there are no conversations.
 */
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    public void addConversationListener(V2TIMConversationListener listener) {
    }

    /**
     * Answers one empty, finished page.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        callback.onSuccess(new V2TIMConversationResult());
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
    }

    /**
     * Nothing is signed in, so there is no conversation to delete: answers the SDK's "not logged in".
     */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (callback != null) {
            callback.onError(6014, "not logged in");
        }
    }
}
