/*
 * Gson maps a JSON alert object onto these fields through the SerializedName keys, and @Keep stops
 * code shrinking from removing or renaming a class that is reached by reflection.
 */
package com.albevo.sdk.business.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProtocolExamineAlertModel {
    @SerializedName("alert_content")
    private String alertContent;
    @SerializedName("live_num")
    private int liveNum;
    /**
     * The JSON key "roomId" fills ownerRoomID and live_room_type fills roomType, so renaming these
     * fields leaves the wire format unchanged.
     */
    @SerializedName("roomId")
    private int ownerRoomID;
    @SerializedName("live_room_type")
    private int roomType;

    public String getAlertContent() {
        return alertContent;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public int getOwnerRoomID() {
        return ownerRoomID;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setOwnerRoomID(int ownerRoomID) {
        this.ownerRoomID = ownerRoomID;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
