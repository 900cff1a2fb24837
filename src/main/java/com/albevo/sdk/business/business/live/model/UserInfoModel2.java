/*
 * Holds a user's id, nickname and avatar, the relation and certification flags, and a nested room
 * info object. Each value is set on its own, with no checks between them.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * The relation flags (followed, fan, mutual contact, blacklisted) and certified are independent
 * booleans, so one user may have several set at once, or none.
 */
public class UserInfoModel2 {
    /**
     * The three strings are null until set, and the booleans default to false.
     */
    private String userId;
    private String nickname;
    private String avatar;
    private boolean followed;
    private boolean fan;
    private boolean mutualContact;
    private boolean blacklisted;
    private boolean certified;
    /**
     * Created eagerly, so getRoomInfo returns an object from the start; it returns null only after
     * setRoomInfo(null).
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

    public boolean isBlacklisted() {
        return blacklisted;
    }

    public boolean isCertified() {
        return certified;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isFan() {
        return fan;
    }

    public boolean isMutualContact() {
        return mutualContact;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFan(boolean fan) {
        this.fan = fan;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * mutualContact is stored as given and is not derived from followed and fan, so the three
     * flags can disagree.
     */
    public void setMutualContact(boolean mutualContact) {
        this.mutualContact = mutualContact;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the whole room info object by reference, dropping the one created at construction.
     */
    public void setRoomInfo(UserRoomInfoModel roomInfo) {
        this.roomInfo = roomInfo;
    }
}
