/*
 * Mutable bean with no constructor arguments: the poster fills the fields through setters and
 * receivers read them back. Nothing is validated, so unset text fields read as null and seatIndex
 * reads as 0, which cannot be told apart from seat 0 being chosen.
 */
package com.albevo.sdk.app.live.event;

/**
 * The user picked in the in-mic list and the seat to bring them to, posted as the "in_mic" event.
 */
public class LiveRoomState {

    private String userId;
    private int seatIndex;
    private String avatarUrl;
    private String nickName;
    private String avatarPendant;
    /**
     * Kept as text, not as a number.
     */
    private String heart;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }
}
