/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, and there are no conversations.
 */
package com.tencent.imsdk.v2;

import java.util.List;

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

    /** The signed-in user's id; nobody is signed in. */
    public String getLoginUser() {
        return null;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (callback != null) {
            callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
        }
    }

    /**
     * Nothing is signed in: the message fails with the SDK's "not logged in" and gets no id.
     */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (callback != null) {
            callback.onError(V2TIMMessageManager.NOT_LOGGED_IN, "not logged in");
        }
        return "";
    }
}
