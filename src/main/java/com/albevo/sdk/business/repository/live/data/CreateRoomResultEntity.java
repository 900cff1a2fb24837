/*
 * Holds the room-creation result: two token strings, the live code, name and cover, and numeric
 * live, room and check fields, all read-only after Gson fills them.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class CreateRoomResultEntity implements Entity {

    private static final long serialVersionUID = 9102581163763882174L;

    private String agoraToken;

    private String liveCode;

    private String liveCover;

    private String liveName;

    private int liveNum;

    /**
     * An int flag, not a boolean; when absent from the JSON it stays 0, as do liveNum and roomNum.
     */
    private int needCheck;

    private int roomNum;

    private String zegoToken;

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getLiveCode() {
        return liveCode;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public String getLiveName() {
        return liveName;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getNeedCheck() {
        return needCheck;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getZegoToken() {
        return zegoToken;
    }
}
