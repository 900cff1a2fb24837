package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * User card for display with icons; every field may be null when not set.
 */
public class UserCard {

    private String title;
    private String cover;
    private String badge;
    private String subtitle;
    private List<UserIcon> icons;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getBadge() {
        return badge;
    }

    public List<UserIcon> getIcons() {
        return icons;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setIcons(List<UserIcon> icons) {
        this.icons = icons;
    }
}
