/*
 * Wraps an IM conversation with a display title, an avatar URL and a matched flag. Items sort
 * newest first by last message time, and two items are equal when their conversation IDs match.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.Objects;

public class ConversationItem implements Comparable<ConversationItem> {
    private V2TIMConversation conversation;
    private String avatarUrl;
    private String title;
    private boolean matched = false;

    @Override
    public int compareTo(ConversationItem o) {
        // Sorts in descending order. An item whose last message is at 200 returns -1 against one
        // at 100, so it comes first. Items with no last message count as 0 and fall to the end.
        if (getLastMessageTime() > o.getLastMessageTime()) {
            return -1;
        } else if (getLastMessageTime() < o.getLastMessageTime()) {
            return 1;
        }
        return 0;
    }

    /*
     * 获取头像路径
     * */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    /*
     * 获取标题
     * */
    public String getTitle() {
        return title;
    }

    public long getLastMessageTime() {
        if (conversation != null && conversation.getLastMessage() != null) {
            return conversation.getLastMessage().getTimestamp();
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationItem that = (ConversationItem) o;
        // Both items must have a conversation set, because the IDs are read without a null check.
        return Objects.equals(this.conversation.getConversationID(), that.conversation.getConversationID());
    }

    public int getUnreadCount() {
        if (conversation != null) {
            return conversation.getUnreadCount();
        }
        return 0;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The conversation must not be null. Its show name and face URL overwrite any title or avatar
     * set earlier, so custom values must be set after this call.
     */
    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
        this.title = conversation.getShowName();
        this.avatarUrl = conversation.getFaceUrl();
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
