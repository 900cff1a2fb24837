/*
 * Gson model pairing a uids string with a room number read from the "live_num" key; @Keep keeps
 * the field names stable so the "uids" key still maps by name.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProtocolClearGhostMicModel {

    private String uids;
    @SerializedName("live_num")
    private int roomID;

    public int getRoomID() {
        return roomID;
    }

    public String getUids() {
        return uids;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
