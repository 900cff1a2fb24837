package com.albevo.sdk.business.business.model.room;

/**
 * Seat-level state of one user in the room.
 */
public class RoomUserStateModel {

    private String nickName;
    private String avatar;
    private int index;
    private boolean muted;
    private boolean speaking;
    private boolean locked;
    private boolean kicked;

    /**
     * Sets the index to 0 and the strings to empty rather than null, so callers can read them
     * without null checks; every flag goes back to false.
     */
    public void reset() {
        setIndex(0);
        setName("");
        setAvatar("");
        setMuted(false);
        setSpeaking(false);
        setLocked(false);
        setKicked(false);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return nickName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean isKicked() {
        return kicked;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String nickName) {
        this.nickName = nickName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKicked(boolean kicked) {
        this.kicked = kicked;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
