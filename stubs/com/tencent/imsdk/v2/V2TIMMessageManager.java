/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: nothing signs in, and there are no conversations.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = V2TIMMessage.local(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        message.setTextElem(elem);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = V2TIMMessage.local(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        V2TIMImageElem elem = new V2TIMImageElem();
        elem.setPath(imagePath);
        message.setImageElem(elem);
        return message;
    }

    /**
     * Nothing is signed in: the message fails with the SDK's "not logged in".
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
        if (callback != null) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
        }
        return "";
    }

    /** No conversation holds any message here: every page is empty. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (callback != null) {
            callback.onSuccess(new ArrayList<>());
        }
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        if (callback != null) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
    }

    static final int NOT_LOGGED_IN = 6014;
}
