/*
 * A standalone info message, not based on MsgBaseModel, holding a type, title, description, badge
 * text, icon and link URLs and a count, each with a plain getter and setter.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgInfoModel {

    /**
     * Values for the type field; an unset model reads 0, which is TYPE_NORMAL, and setType accepts
     * any int.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMPORTANT = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_PROMO = 3;

    private int type;

    private String title;

    private String description;

    /**
     * A string, not a number, so badge text and the numeric count are stored separately.
     */
    private String badge;

    private String iconUrl;

    private String linkUrl;

    private int count;


    public String getTitle() {
        return title;
    }

    public String getBadge() {
        return badge;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
