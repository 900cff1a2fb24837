/*
 * Extends the lucky-bag opening model with room type, room id from the "roomId" key and source
 * name; with only getters, these three fields are set solely by Gson deserialization.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ProtocolGlobalOpenLuckyBagModel extends ProtocolOpenLuckyBagModel {
    @SerializedName("live_room_type")
    private int roomType;
    @SerializedName("roomId")
    private int ownerRoomID;
    @SerializedName("sourceName")
    private String sourceName;

    public int getOwnerRoomID() {
        return ownerRoomID;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getSourceName() {
        return sourceName;
    }
}
