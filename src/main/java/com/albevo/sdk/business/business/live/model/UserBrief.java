package com.albevo.sdk.business.business.live.model;

/**
 * The room created for a new live: its room number, live number and the two engine tokens.
 * roomNum and liveNum default to 0 when not set, which reads the same as a real zero.
 */
public class UserBrief {

    private String agoraToken;
    private int liveNum;
    private int roomNum;
    private String zegoToken;

    public String getAgoraToken() {
        return agoraToken;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getZegoToken() {
        return zegoToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }
}
