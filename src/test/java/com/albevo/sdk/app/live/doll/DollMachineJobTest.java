/*
 * These tests play the doll machine as a second user in a room someone else has gone live in. Each
 * test builds that room through GiftJobTest's helpers, then reaches the machine through
 * openMachine. Every step after a click polls with app.until on the screen text or the open
 * dialog, so the next click only happens once the screen has caught up. The diamond balance
 * carries over between draws within a test, and the expected figures follow from it.
 */
package com.albevo.sdk.app.live.doll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.GiftJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The doll machine of another user's room, opened from the gift panel's activity tab, against the
 * backend stand-in: one draw and fifty against the diamond balance, then the machine's marquee;
 * and a prize that still shows after the device turns.
 */
@RunWith(RobolectricTestRunner.class)
public class DollMachineJobTest {

    /**
     * Two waits in a row: first the machine's activity, then its price text. Callers click the
     * draw buttons only after the price has appeared.
     */
    private static void openMachine(AppDriver app) {
        GiftJobTest.openActivity(app, "娃娃机");
        app.waitFor(DollMachineActivity.class);
        app.until("the price", () -> app.screenText().contains("10 钻/次"));
    }

    @Test
    public void oneDrawAndFiftyThenTheMarqueeShowsThem() throws Exception {
        try (AppDriver app = new AppDriver()) {
            GiftJobTest.enterRoomOfAnother(app, "13800002921", "13800002922");
            openMachine(app);
            // The balance starts at 1000 and a draw costs 10. One draw leaves 990, and fifty more
            // cost 500, leaving 490.
            app.until("the balance", () -> app.screenText().contains("1000 钻"));
            app.click(R.id.iv_one);
            app.until("the prize", () -> app.dialog() != null);
            // matches() must cover the whole text, so the dialog has to show exactly one of the
            // three prizes followed by " | ".
            assertTrue(app.screenText(), app.screenText().matches("(玫瑰|棒棒糖|跑车) \\| "));
            app.click(R.id.iv_ok);
            app.until("the balance", () -> app.screenText().contains("990 钻"));
            app.click(R.id.iv_fifty);
            app.until("the prizes", () -> app.dialog() != null);
            // Split on " | ", a piece such as "玫瑰*48" counts the number after '*' and a bare name
            // counts 1. For example, "玫瑰*48 | 跑车 | 棒棒糖" sums to 50. A trailing separator yields no
            // extra piece, because split drops trailing empty strings.
            assertEquals(50, java.util.Arrays.stream(app.screenText().split(" \\| "))
                    .mapToInt(prize -> prize.contains("*") ? Integer.parseInt(prize.substring(prize.indexOf('*') + 1)) : 1).sum());
            app.click(R.id.iv_ok);
            app.until("the balance", () -> app.screenText().contains("490 钻"));
            // Leaving the machine and opening it again makes it load afresh, and only then is the
            // marquee expected to show a win.
            app.click(R.id.view_top);
            app.waitFor(com.albevo.sdk.app.ui.room.RoomsActivity.class);
            openMachine(app);
            app.until("the marquee", () -> app.screenText().contains("恭喜"));
            assertTrue(app.screenText().contains("恭喜用户292..抓到了"));
        }
    }

    @Test
    public void thePrizeStillShowsAfterTheDeviceTurns() throws Exception {
        try (AppDriver app = new AppDriver()) {
            GiftJobTest.enterRoomOfAnother(app, "13800002923", "13800002924");
            openMachine(app);
            app.click(R.id.iv_one);
            app.until("the prize", () -> app.dialog() != null);
            String prize = app.screenText();
            // The dialog text is captured before the rotation, and the wait after it requires that
            // exact text again.
            app.rotate();
            app.until("the prize again", () -> app.dialog() != null && app.screenText().equals(prize));
            app.click(R.id.iv_ok);
            // The dialog must close, and the balance must show only the single draw's charge.
            app.until("the prize closed", () -> app.dialog() == null && app.screenText().contains("990 钻"));
        }
    }
}
