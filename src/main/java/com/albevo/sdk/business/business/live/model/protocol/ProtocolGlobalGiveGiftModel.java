/*
 * Extends the gift message with the room it came from; Gson fills both added fields, and they have
 * only getters, so they keep their parsed values.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A gift announced to every room: the gift message plus the type and name of the room it was
 * given in, as the global lucky-bag message carries them.
 */
@Keep
public class ProtocolGlobalGiveGiftModel extends ProtocolGiveGiftModel {
    @SerializedName("live_room_type")
    private int roomType;
    /**
     * Has no SerializedName, unlike roomType, so its JSON key follows the parser's default naming
     * rather than a fixed key.
     */
    private String roomName;

    public int getRoomType() {
        return roomType;
    }

    public String getRoomName() {
        return roomName;
    }
}
