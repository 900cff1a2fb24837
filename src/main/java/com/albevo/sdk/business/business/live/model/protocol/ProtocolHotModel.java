/*
 * Gson model pairing a room number, read from "live_num", with its hot value, which is kept as a
 * string rather than parsed into a number.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProtocolHotModel {

    private String hot;
    @SerializedName("live_num")
    private int roomID;

    public String getHot() {
        return hot;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }
}
