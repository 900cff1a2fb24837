/*
 * Checks the per-room password attempt count held by the singleton helper. The first two wrong
 * entries return true, the third returns false and locks the room. A correct entry then clears the
 * lock. Because INSTANCE is shared, the counts for rooms 7 and 8 persist between calls.
 */
package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputPasswordHelperTest {

    @Test
    public void thirdWrongPasswordLocksTheRoomUntilARightOne() {
        InputPasswordHelper helper = InputPasswordHelper.INSTANCE;
        assertTrue(helper.ableToReinput(7));
        assertTrue(helper.incorrect(7));
        assertTrue(helper.incorrect(7));
        assertFalse(helper.incorrect(7));
        assertFalse(helper.ableToReinput(7));
        // Another room keeps its own count.
        assertTrue(helper.ableToReinput(8));

        helper.correct(7);
        assertTrue(helper.ableToReinput(7));
    }
}
