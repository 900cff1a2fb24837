package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * A room manager for display: avatar, nickname, uid, the time they became a manager and their
 * grade icons; every field may be null when not set.
 */
public class UserCard {

    private String nickname;
    private String manageTime;
    private String uid;
    private String avatar;
    private List<UserIcon> icons;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getManageTime() {
        return manageTime;
    }

    public String getUid() {
        return uid;
    }

    public List<UserIcon> getIcons() {
        return icons;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setManageTime(String manageTime) {
        this.manageTime = manageTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIcons(List<UserIcon> icons) {
        this.icons = icons;
    }
}
