/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: a
 * conversation of the in-process message service as it stood when it was handed out.
 */
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    private String conversationID;
    private String userID;
    private String showName;
    private String faceUrl;
    private int unreadCount;
    private V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    /** The other user of a one-to-one conversation; null for a group's. */
    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    static V2TIMConversation of(String conversationID, String userID, String showName, String faceUrl,
                                int unreadCount, V2TIMMessage lastMessage) {
        V2TIMConversation conversation = new V2TIMConversation();
        conversation.conversationID = conversationID;
        conversation.userID = userID;
        conversation.showName = showName;
        conversation.faceUrl = faceUrl;
        conversation.unreadCount = unreadCount;
        conversation.lastMessage = lastMessage;
        return conversation;
    }
}
