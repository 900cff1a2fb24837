package com.albevo.sdk.business.business.live.model;

/**
 * The role flags are independent booleans, so one user may have several set at once, or none.
 */
public class UserInfoModel2 {
    private String userId;
    private String nickname;
    private String avatar;
    private boolean vip;
    private boolean admin;
    private boolean anchor;
    private boolean muted;
    private boolean banned;
    /**
     * Starts as a fresh empty object, but setRoomInfo can set it to null, so getRoomInfo may
     * return null after that.
     */
    private UserRoomInfoModel roomInfo = new UserRoomInfoModel();

    public String getAvatar() {
        return this.avatar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getUserId() {
        return userId;
    }


    public UserRoomInfoModel getRoomInfo() {
        return roomInfo;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isBanned() {
        return banned;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomInfo(UserRoomInfoModel roomInfo) {
        this.roomInfo = roomInfo;
    }
}
