package com.albevo.sdk.business.business.live.model;

/**
 * Short user summary for display. level and count default to 0 when not set, which reads the same
 * as a real zero.
 */
public class UserBrief {

    private String name;
    private int level;
    private int count;
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
