/*
 * Request body naming a room, sent under the JSON key live_num, and user IDs given as a single
 * string.
 */
package com.albevo.live.business.model.protocol;

import com.google.gson.annotations.SerializedName;

public class ProtocolClearGhostMicModel {
    @SerializedName("live_num")
    private int roomID;
    private String uids;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
    }
}
