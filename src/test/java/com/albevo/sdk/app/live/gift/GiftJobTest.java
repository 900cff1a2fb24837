/*
 * These tests send gifts as a second user in another user's live voice room and check the outcome
 * on screen and in the driver's console. enterRoomOfAnother sets up the room, openPanel or
 * openActivity opens the gift panel, and give sends one gift with a chosen count. Other job tests
 * reuse these public helpers. Balances carry across sends within a test, so each wait on the
 * panel's balance depends on the sends before it. Successful backend calls are counted by how
 * often "path -> 0" appears in app.console().
 */
package com.albevo.sdk.app.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.treasurebox.TreasureBoxActivity;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.profile.giftwall.GiftWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Gifts in another user's room, from the main screen against the backend stand-in: the gift
 * panel's counts and seats, the room's gift lines, the balance, the recharge sheet; the
 * receiver's gift wall.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {

    /**
     * The anchor signs in, goes live in a voice room (开播), leaves it running and signs out; the
     * user signs in and enters it from the live tab's grid.
     */
    public static void enterRoomOfAnother(AppDriver app, String anchor, String user) {
        // The permission is granted on the Robolectric shadow of the application before any
        // sign-in or going live.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app.signIn(anchor);
        VoiceRoomSteps.goLive(app, "主播的房间", null);
        // The room is minimised rather than closed before the anchor signs out, so it is still
        // there for the user to find by its name.
        VoiceRoomSteps.minimise(app);
        app.signOut();
        VoiceRoomSteps.enterAs(app, user, "主播的房间");
    }

    /**
     * Waiting for a known gift name ensures the panel's rows exist before give or clickRow looks
     * for one.
     */
    public static void openPanel(AppDriver app) {
        app.clickText("礼物");
        app.until("the gifts", () -> app.screenText().contains("棒棒糖"));
    }

    /** Opens the row named activity on the gift panel's activity tab. */
    public static void openActivity(AppDriver app, String activity) {
        // The activity tab's label is clicked only after it appears, and the named row is then
        // clicked in the top window.
        app.clickText("礼物");
        app.until("the panel", () -> app.screenText().contains("活动"));
        app.clickText("活动");
        app.clickRow(app.window(), activity);
    }

    /**
     * The order matters: the gift row is selected first, then the count popup is opened and a
     * count picked from that popup, and only then is the gift sent.
     */
    public static void give(AppDriver app, String gift, String count) {
        app.clickRow(app.window(), gift);
        app.click(R.id.countParent);
        app.clickRow(app.popup(), count);
        app.click(R.id.giveGift);
    }

    /**
     * Searches depth-first and returns the first WebView met in child order. It returns null when
     * the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void twoGiftsToTheHostThenOneTooDearOpensTheRechargeSheet() throws Exception {
        try (AppDriver app = new AppDriver()) {
            enterRoomOfAnother(app, "13800002901", "13800002902");
            openPanel(app);
            // The balance starts at 1000. Ten 棒棒糖 bring it to 900, so each costs 10, and sixty-six
            // 玫瑰 bring it to 834, so each costs 1. Ten 跑车 are then expected to be more than 834
            // can pay.
            app.until("the balance", () -> app.screenText().contains("1000"));
            give(app, "棒棒糖", "10");
            app.until("the gift line", () -> app.screenText().contains("用户2902送给用户2901 棒棒糖") && app.screenText().contains("x10"));

            openPanel(app);
            app.until("the balance", () -> app.screenText().contains("900"));
            give(app, "玫瑰", "66");
            app.until("the second line", () -> app.screenText().contains("用户2902送给用户2901 玫瑰") && app.screenText().contains("x66"));

            openPanel(app);
            app.until("the balance", () -> app.screenText().contains("834"));
            give(app, "跑车", "10");
            assertEquals(AppDriver.app().getString(R.string.poor_guy), app.toast());
            // The recharge sheet is found as a WebView inside the current window, and its last
            // loaded URL carries the room's number.
            WebView sheet = webView(app.window());
            assertEquals("http://h5.test.example/recharge?source=room&live_num=5001", shadowOf(sheet).getLastLoadedUrl());
            // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one
            // equals the number of occurrences, even when one ends the log. Only the two
            // affordable sends may have succeeded.
            assertEquals(2, app.console().split("/Room/sendGift -> 0", -1).length - 1);
        }
    }

    @Test
    public void aPrizeOfTheTreasureBoxIsSentFromTheBackpack() throws Exception {
        try (AppDriver app = new AppDriver()) {
            enterRoomOfAnother(app, "13800002905", "13800002906");
            openPanel(app);
            app.clickText("活动");
            app.clickRow(app.window(), "幸运宝箱");
            app.waitFor(TreasureBoxActivity.class);
            // The screen text begins with the key count, which starts at 0.
            app.until("the keys", () -> app.screenText().startsWith("0 | "));
            app.click(R.id.ivAddKey);
            app.type(R.id.count, "1");
            app.click(R.id.confirm);
            app.until("the key bought", () -> "购买成功".equals(app.toast()));
            app.click(R.id.dismiss);
            app.click(R.id.tvOpenOne);
            app.until("the prize", () -> app.top().findViewById(R.id.ivOpenGift).getVisibility() == View.VISIBLE);
            app.pass(2100);
            app.top().onBackPressed();
            app.step();
            app.clickText("礼物");
            app.clickText(AppDriver.app().getString(R.string.package_gift));
            // The prize must be listed with count x1 and the backpack's total must no longer read
            // 0 before the row is chosen.
            app.until("the prize in the backpack", () -> app.screenText().contains(" | x1 | ") && !app.screenText().contains("背包总价值：0钻石"));
            app.clickRow(app.window(), "x1");
            app.click(R.id.giveGift);
            app.until("the gift line", () -> app.screenText().contains("用户2906送给用户2905 ") && app.screenText().contains("x1"));
            app.clickText("礼物");
            app.clickText(AppDriver.app().getString(R.string.package_gift));
            app.until("the backpack emptied", () -> app.screenText().contains("背包总价值：0钻石") && !app.screenText().contains(" | x1 | "));
            // After the one key was bought, the balance is 980.
            assertTrue(app.screenText().contains("背包空空如也") && app.screenText().contains(" | 980 | "));
        }
    }

    @Test
    public void thePackageTabOffersToSendAPrizeAll() throws Exception {
        try (AppDriver app = new AppDriver()) {
            enterRoomOfAnother(app, "13800002907", "13800002908");
            openPanel(app);
            app.clickText("活动");
            app.clickRow(app.window(), "娃娃机");
            // A single draw on the doll machine is used here to put a prize into the backpack.
            app.waitFor(com.albevo.sdk.app.live.doll.DollMachineActivity.class);
            app.until("the price", () -> app.screenText().contains("10 钻/次"));
            app.click(R.id.iv_one);
            app.until("the prize", () -> app.dialog() != null);
            app.click(R.id.iv_ok);
            app.click(R.id.view_top);
            app.waitFor(com.albevo.sdk.app.ui.room.RoomsActivity.class);
            openPanel(app);
            app.clickText(AppDriver.app().getString(R.string.package_gift));
            app.until("the prize in the backpack", () -> app.screenText().contains(" | x1 | "));
            app.clickRow(app.window(), "x1");
            app.click(R.id.countParent);
            // Opening the count popup for a backpack item must offer the hint string for sending
            // all of it.
            assertTrue(AppDriver.text(app.popup()).contains(AppDriver.app().getString(R.string.all_gift_select_hint)));
        }
    }

    @Test
    public void theReceiverSeesTheGiftsOnTheirGiftWall() throws Exception {
        try (AppDriver app = new AppDriver()) {
            enterRoomOfAnother(app, "13800002903", "13800002904");
            openPanel(app);
            give(app, "棒棒糖", "10");
            app.until("the gift line", () -> app.screenText().contains("用户2904送给用户2903 棒棒糖"));
            app.top().onBackPressed();
            app.step();
            app.clickText("收起");
            app.signOut();
            // The receiver signs in on the same driver to look at their own gift wall.
            app.signIn("13800002903");
            app.clickText("我的");
            app.until("the gift wall row", () -> app.top().findViewById(R.id.llGiftWall) != null
                    && app.top().findViewById(R.id.llGiftWall).isShown());
            app.click(R.id.llGiftWall);
            app.waitFor(GiftWallActivity.class);
            app.until("the gifts received", () -> app.screenText().contains("棒棒糖"));
            // The ten 棒棒糖 sent in this test must show with their count of 10, and no 玫瑰 may be
            // listed.
            assertTrue(app.screenText(), app.screenText().contains("棒棒糖 | 10 | "));
            assertFalse(app.screenText().contains("玫瑰"));
            // the gift's icon is requested from its url
            assertTrue(app.view(R.id.ivIcon).getTag(R.id.glide_custom_view_target_tag) != null);
        }
    }
}
