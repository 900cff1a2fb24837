/*
 * Drives the whole app under Robolectric through AppDriver to check the live home. Other accounts
 * first open voice rooms through VoiceRoomSteps, then a new account signs in. The tests then read
 * the room grid, the home invitation, the teenager prompt and the video category. Each test owns
 * one AppDriver in try-with-resources. Tests wait with until, either on screen state or on counts
 * of backend requests read from the console. leaveRoom is also called from SearchJobTest.
 */
package com.albevo.sdk.app.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.room.RoomsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live home from the main screen, with rooms that other users created. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /** The room grid of the channel page in view. */
    static RecyclerView grid(AppDriver app) {
        // A ViewPager keeps neighbouring pages as children and scrolls by moving its scrollX, so
        // the page whose left edge equals scrollX is the one on screen; the first matching child
        // is taken.
        ViewPager pager = app.top().findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                RecyclerView list = page.findViewById(R.id.recyclerView);
                // The list is measured and laid out at a fixed 1080 by 1920 so it binds rows for
                // AppDriver.text to read; an unsized RecyclerView holds no child rows.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        // When no page lines up with the scroll position, for example mid-swipe, the call fails
        // with an AssertionError instead of returning null.
        throw new AssertionError("no channel page in view");
    }

    /** The texts that the grid of the page in view shows. */
    static String gridText(AppDriver app) {
        return AppDriver.text(grid(app));
    }

    /** Leaves the room on screen (the close sheet's exit) for the screen below it. */
    public static void leaveRoom(AppDriver app) {
        // Back first opens the room's close sheet rather than leaving. Its exit entry is then
        // tapped by its string, and the wait ends once RoomsActivity is no longer on top.
        app.back();
        app.clickText(app.top().getString(R.string.live_video_screen_exit));
        app.until("the room left", () -> !(app.top() instanceof RoomsActivity));
    }

    static int count(String text, String part) {
        // Counts occurrences by splitting on the quoted literal. With limit -1, trailing empty
        // pieces are kept, so "a/Live/Feed " split on "/Live/Feed " gives ["a", ""] and a count of
        // 1. The default limit would drop the empty piece and count 0. Pattern.quote keeps
        // characters such as '.' or '?' from acting as regex syntax.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void theGridListsOtherUsersRoomsRefreshesLoadsMoreAndATappedRoomOpens() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Two other accounts open rooms first, so the signed-in third account sees rooms it
            // did not create; the first room opened is the one later shown as ID 5001.
            VoiceRoomSteps.openRoomAs(app, "13800002611", "一号房");
            VoiceRoomSteps.openRoomAs(app, "13800002612", "二号房");
            app.signIn("13800002613");

            // newest first; the next page after the two rooms is empty, and the grid shows its end
            app.until("the end of the grid", () -> grid(app).getAdapter() != null && gridText(app).contains("没有更多了"));
            String text = gridText(app);
            // Newest first means the second room's text comes earlier in the joined grid text; the
            // first room appearing exactly once shows the empty next page added no repeat.
            assertTrue(text, text.indexOf("二号房") < text.indexOf("一号房"));
            assertEquals(text, 1, count(text, "一号房"));

            app.clickText("最新");
            app.until("the rooms on the newest page", () -> gridText(app).contains("一号房") && gridText(app).contains("二号房"));

            // The number of feed requests so far is the baseline; a pull on the refresh layout
            // must add at least one more.
            int feeds = count(app.console(), "/Live/Feed ");
            app.pullDown(app.top().findViewById(R.id.refreshLayout));
            app.until("the refreshed grid", () -> count(app.console(), "/Live/Feed ") > feeds);

            // VoiceRoomService is made bindable through AppDriver before the tap, so it is in
            // place when the room screen starts.
            app.bindable(VoiceRoomService.class);
            app.clickText("一号房");
            app.waitFor(RoomsActivity.class);
            // The room reached is the first one created, ID 5001, and it shows its owner's name.
            app.until("the room tapped", () -> app.screenText().contains("ID:5001"));
            assertTrue(app.screenText(), app.screenText().contains("用户2611"));
            leaveRoom(app);
        }
    }

    @Test
    public void theLiveHomeAsksForTheMicrophone() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002614");
            // The permission request is read only once the grid has an adapter, after the live
            // home has set up; the null check turns a missing request into a failure with a
            // readable message.
            app.until("the live home", () -> grid(app).getAdapter() != null);
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                    org.robolectric.Shadows.shadowOf(app.top()).getLastRequestedPermission();
            assertTrue(String.valueOf(request), request != null && java.util.Arrays.asList(request.requestedPermissions)
                    .contains(android.Manifest.permission.RECORD_AUDIO));
        }
    }

    @Test
    public void theInvitationShowsItsAnchorOnceADayAndAcceptingEntersTheRoom() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002621", "邀请房");
            app.closeScreens();
            app.signIn("13800002622");
            app.until("the room in the grid", () -> gridText(app).contains("邀请房"));
            // The ringtone resource is made playable through AppDriver before the invitation can
            // arrive.
            app.playable(backend.BackendServer.RINGTONE);

            // a scroll that comes to rest starts the wait; after the configured minute the invitation comes
            grid(app).smoothScrollBy(0, 50);
            // 61_000 ms is one second beyond that minute, so the wait has run out before the
            // dialog is looked for.
            app.pass(61_000);
            app.until("the invitation", () -> app.dialog() != null && app.dialog().findViewById(R.id.tvConfirm) != null);
            // The invitation's title is the display name of the account that opened the room.
            assertEquals("用户2621", ((android.widget.TextView) app.view(R.id.tvTitle)).getText().toString());
            // a second invitation that arrived with it is closed (×) before the first is accepted
            for (android.app.Dialog other : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (other != app.dialog() && other.isShowing() && other.findViewById(R.id.ivClose) != null) {
                    other.findViewById(R.id.ivClose).performClick();
                }
            }
            // Invitation requests so far; the same-day check at the end compares against this
            // count.
            int invitations = count(app.console(), "/Live/GetHomePopRoom");

            app.bindable(VoiceRoomService.class);
            app.click(R.id.tvConfirm);
            app.waitFor(RoomsActivity.class);
            app.until("the invited room", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户2621"));
            // Back on the room opens the close sheet, and step is called before the exit entry is
            // tapped so that the sheet can appear first.
            app.top().onBackPressed();
            app.step();
            app.clickText(app.top().getString(R.string.live_video_screen_exit));
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);

            // not again the same day
            grid(app).smoothScrollBy(0, 50);
            app.pass(61_000);
            // After a second minute, run gives pending work time; an unchanged count shows no
            // further invitation request was made that day.
            app.run(300);
            assertEquals(invitations, count(app.console(), "/Live/GetHomePopRoom"));
        }
    }

    @Test
    public void theTeenagerPromptShowsOnceADay() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002631");
            // Exactly one TeenagerProtectDialog was shown on the first sign-in.
            assertEquals(1, teenagerPrompts());
            // Reopening and running must add none, since teenagerPrompts counts every dialog shown
            // in the test, dismissed ones included.
            app.reopen();
            app.waitFor(com.albevo.live.ui.MainLiveActivity.class);
            app.run(200);
            assertEquals(1, teenagerPrompts());
        }
    }

    @Test
    public void noInvitationComesOnceTeenagerModeIsOn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002632");
            app.until("the teenager prompt", () -> teenagerPrompts() == 1);
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog instanceof TeenagerProtectDialog) {
                    // Turning teenager mode on from the prompt; afterwards a passing minute and a
                    // short run must bring no GetHomePopRoom request at all.
                    app.click(dialog.findViewById(R.id.beTeenager));
                }
            }

            app.pass(61_000);
            app.run(300);
            assertEquals(0, count(app.console(), "/Live/GetHomePopRoom"));
        }
    }

    /**
     * ShadowDialog.getShownDialogs lists every dialog shown so far in the test, including
     * dismissed ones, so this counts prompts ever shown, not prompts open now.
     */
    private static int teenagerPrompts() {
        int n = 0;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            n += dialog instanceof TeenagerProtectDialog ? 1 : 0;
        }
        return n;
    }

    /** Taps the live tab's banner (the stand-in's one: the video category). */
    public static void tapBanner(AppDriver app) {
        com.albevo.sdk.app.widget.banner.Banner banner = app.top().findViewById(R.id.banner);
        // The wait needs both a visible banner and a page in its pager before the first page's
        // image is clicked.
        app.until("the banner", () -> banner.isShown() && banner.getViewPager().getChildCount() > 0);
        app.click(banner.getViewPager().getChildAt(0).findViewById(R.id.bannerImage));
    }

    @Test
    public void theVideoCategoryListsNoVoiceRoom() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002641", "语音房");
            app.signIn("13800002642");
            // The banner is looked up again inside the predicate because it is absent until the
            // home's layout holds it.
            app.until("the home banners", () -> app.top().findViewById(R.id.banner) != null
                    && app.top().findViewById(R.id.banner).isShown());

            tapBanner(app);
            // Tapping the banner must open KyLiveClassifyActivity, titled for the video category.
            app.waitFor(KyLiveClassifyActivity.class);
            assertEquals("视频直播", ((android.widget.TextView) app.top().findViewById(R.id.tvTitle)).getText().toString());
            // grid finds the category's list through the same viewPager and recyclerView ids; the
            // voice room must be absent from it.
            app.until("the video category's answer", () -> grid(app).getAdapter() != null);
            assertTrue(gridText(app), !gridText(app).contains("语音房"));
        }
    }
}
