/*
 * Extends ConversationItem so the assistant row can sit first in the same item list as the
 * conversations. ConversationFragment.reloadAssistant fills these fields from the first system
 * message row.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

/**
 * The assistant's row at the top of the conversation list: the assistant's unread count, its last
 * message and the time text shown beside it.
 */
public class AssistantItemModel extends ConversationItem {
    /**
     * 0 when the fetched unread text is missing or not a number.
     */
    private int assistantUnreadCount;
    private String lastMessageText;
    private String timeText;

    public int getAssistantUnreadCount() {
        return assistantUnreadCount;
    }

    public void setAssistantUnreadCount(int assistantUnreadCount) {
        this.assistantUnreadCount = assistantUnreadCount;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public void setLastMessageText(String lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
