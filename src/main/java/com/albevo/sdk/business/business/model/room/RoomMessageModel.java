/*
 * Serves only as a namespace for nested message types. RoomTextMessage has public fields that are
 * set directly, and customData values stay raw bytes for the reader to decode per key.
 */
package com.albevo.sdk.business.business.model.room;

import java.util.Map;

/**
 * Messages of a room's chat group.
 */
public class RoomMessageModel {

    /**
     * A text message of the room: who sent it, and the custom data it carries (such as the colour
     * of a VIP entry banner under "color").
     */
    public static class RoomTextMessage {
        public String nickname;
        public String avatar;
        public Map<String, byte[]> customData;
    }
}
