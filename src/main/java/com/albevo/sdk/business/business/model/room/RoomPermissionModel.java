package com.albevo.sdk.business.business.model.room;

/**
 * The user's role and limits in the room.
 */
public class RoomPermissionModel {

    private String name;
    private String remark;
    private boolean speaker;
    private boolean admin;
    private boolean muted;
    private boolean banned;

    /**
     * Takes away every role and limit, and sets name and remark to empty strings.
     */
    public void reset() {
        setName("");
        setMuted(false);
        setBanned(false);
        setAdmin(false);
        setSpeaker(false);
        setRemark("");
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public boolean isSpeaker() {
        return speaker;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setName(String name) {
        this.name = name;
    }
}
