/*
 * A standalone message list entry, not based on MsgBaseModel. It holds an id, sender nickname and
 * avatar, summary and full content, image, tag and action URLs, a timestamp, and pinned, visible
 * and deleted flags. It only stores values; no method here filters, sorts or validates them.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgItem {

    private String msgId;

    private String nickname;

    private String avatarUrl;

    private String summary;

    private String content;

    /**
     * Defaults to false until setPinned(true).
     */
    private boolean pinned;

    /**
     * Defaults to 0 until setTimestamp; this class fixes no unit for it.
     */
    private long timestamp;

    private String imageUrl;

    private String tag;

    private String actionUrl;

    /**
     * Defaults to false, so an entry built without setVisible(true) reads as not visible.
     */
    private boolean visible;

    /**
     * Independent of visible; nothing here keeps the two flags in step.
     */
    private boolean deleted;

    public String getMsgId() {
        return msgId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
