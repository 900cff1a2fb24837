/*
 * A gift message is parsed from JSON, and the test checks its derived fields and the combo rule.
 * isNeedComboCount is true only when the recipient matches the earlier message and the send times
 * are less than 5000 apart. With the first message at 1000, 5999 combos and 6000 does not. The
 * second test checks that appendHeart adds to the heart text as a number and that clear leaves the
 * user empty.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ProtocolGiveGiftModelTest {

    /**
     * Only the recipient and send time vary between messages. roomID maps to the owner room id,
     * and the sender's grades iconSmall maps to the user icon.
     */
    private static ProtocolGiveGiftModel parse(String toUser, long sendTime) {
        String json = "{\"gift\":{\"name\":\"玫瑰\",\"url\":\"r.svga\",\"heart\":\"10\"},\"count\":3,\"roomID\":66,"
                + "\"sendTime\":" + sendTime + ",\"from\":{\"userID\":\"a\",\"userName\":\"甲\",\"grades\":[{\"iconSmall\":\"i.png\"}]},"
                + "\"to\":{\"userID\":\"" + toUser + "\"}}";
        return new Gson().fromJson(json, ProtocolGiveGiftModel.class);
    }

    @Test
    public void giftMessageParsesAndCombosOnlyForSameGiftAndRecipientWithinFiveSeconds() {
        ProtocolGiveGiftModel first = parse("b", 1000);
        assertEquals(66, first.getOwnerRoomID());
        assertEquals("i.png", first.getFrom().getUserIcons().get(0).getIcon());
        assertTrue(first.getFrom().isCurRoom());

        assertTrue(parse("b", 5999).isNeedComboCount(first));
        assertFalse(parse("b", 6000).isNeedComboCount(first));
        // A different recipient blocks the combo even inside the time window.
        assertFalse(parse("c", 2000).isNeedComboCount(first));
    }

    @Test
    public void heartAddsToTheParsedCountAndClearEmptiesTheUser() {
        ProtocolUserModel user = parse("b", 0).getFrom();
        // The parsed sender has no heart value, so the first append gives 3 and the next gives 3
        // plus 12, which is 15.
        user.appendHeart(3);
        assertEquals("3", user.getHeart());
        user.appendHeart(12);
        assertEquals("15", user.getHeart());

        assertFalse(user.isEmpty());
        user.clear();
        assertTrue(user.isEmpty());
    }
}
