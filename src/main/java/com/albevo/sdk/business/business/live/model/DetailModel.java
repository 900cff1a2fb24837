package com.albevo.sdk.business.business.live.model;

/**
 * Plain holder; level and count default to 0 when not set.
 */
public class DetailModel {
    private String title;
    private String description;
    private String subtitle;
    private String extra;
    private int level;
    private int count;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtra() {
        return extra;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
