/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, and there are no conversations.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public int getLoginStatus() {
        return V2TIM_STATUS_LOGOUT;
    }

    /** Nobody is signed in, so a profile update fails. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (callback != null) {
            callback.onError(6014, "not logged in");
        }
    }
}
