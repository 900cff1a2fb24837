package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * Optional extra entry for a live room, with display text, cover, badge, order value and link.
 */
public class LiveRoomExtra {

    private boolean enabled;
    private String title;
    private String subtitle;
    private String cover;
    private String badge;
    /**
     * Defaults to 0 when not set. This class does not define how the value orders entries.
     */
    private int priority;
    private String link;
    /**
     * May be null when not set; no empty list is supplied.
     */
    private List<String> tags;

    public String getBadge() {
        return badge;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPriority() {
        return priority;
    }

    public String getLink() {
        return link;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
