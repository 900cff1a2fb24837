/*
 * Checks that GlobalGiveGiftTypeToken's type parses a global gift message into
 * ImGlobalGiveGiftModel, including the fields naming the room where the gift was given.
 */
package com.albevo.sdk.app.karaok.room;

import static org.junit.Assert.assertEquals;

import com.albevo.sdk.app.karaok.protocol.ImGlobalGiveGiftModel;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGlobalGiveGiftModel;

import org.junit.Test;

public class GlobalGiveGiftTypeTokenTest {

    @Test
    public void globalGiftMessageCarriesTheRoomItWasGivenIn() {
        String json = "{\"list\":[{\"gift\":{\"name\":\"火箭\"},\"count\":2,\"roomID\":12,"
                + "\"live_room_type\":3,\"roomName\":\"夜聊\",\"from\":{},\"to\":{}}]}";
        ImGlobalGiveGiftModel model = JsonUtils.fromJsonType(json, new GlobalGiveGiftTypeToken().getType());

        ProtocolGlobalGiveGiftModel gift = model.getList().get(0);
        // The JSON key roomID is read back through getOwnerRoomID, and live_room_type through
        // getRoomType.
        assertEquals(12, gift.getOwnerRoomID());
        assertEquals(3, gift.getRoomType());
        assertEquals("夜聊", gift.getRoomName());
        assertEquals("火箭", gift.getGift().getName());
        assertEquals(2, gift.getCount());
    }
}
