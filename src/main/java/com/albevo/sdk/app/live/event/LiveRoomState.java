package com.albevo.sdk.app.live.event;

/**
 * The user picked in the in-mic list and the seat to bring them to, posted as the "in_mic" event.
 * roomName carries the user's id, nickName the avatar url, avatarUrl the nickname, coverUrl the
 * avatar pendant and summary the user's tag, as the in-mic list fills them from its rank rows.
 */
public class LiveRoomState {

    private String roomName;
    private int seatIndex;
    private String nickName;
    private String avatarUrl;
    private String coverUrl;
    private String summary;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
