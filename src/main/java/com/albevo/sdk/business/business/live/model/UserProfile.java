/*
 * Describes a user for display: nickname, avatar, signature, icons and four status flags, each
 * exposed through a plain getter and setter.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class UserProfile {

    private String nickname;
    /**
     * Null until setIcons is called, and an empty list and null are distinct states here.
     */
    private List<UserIcon> icons;
    /**
     * online, admin, vip and muted all default to false, so a profile filled without these setters
     * reads as offline, not an admin, not vip and not muted.
     */
    private boolean online;
    private boolean admin;
    private boolean vip;
    private boolean muted;
    private String avatar;
    private String signature;

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public List<UserIcon> getIcons() {
        return icons;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIcons(List<UserIcon> icons) {
        this.icons = icons;
    }
}
