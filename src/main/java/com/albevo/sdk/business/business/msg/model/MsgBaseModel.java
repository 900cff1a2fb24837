package com.albevo.sdk.business.business.msg.model;

/**
 * Shared fields for the message models that extend it; all strings default to null and numbers to
 * 0.
 */
public class MsgBaseModel {

    private int priority;

    private String iconUrl;

    private String title;

    private int count;

    private String linkUrl;

    private String subtitle;

    private String actionText;

    /**
     * Defaults to false, so a model starts as unread until setRead is called.
     */
    private boolean read;

    private String extra;

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isRead() {
        return read;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
