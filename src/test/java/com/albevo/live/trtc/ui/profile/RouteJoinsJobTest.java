/*
 * Drives the whole app through AppDriver, signing in and out, going live and opening screens, then
 * waits on on-screen text and on the backend request log that app.console() returns. AppDriver is
 * AutoCloseable and each test opens it in try-with-resources, so the driver is closed even when an
 * assertion fails. The first test needs two accounts in turn: one that leaves its room minimised
 * and one that follows the route into that room. The second test checks that the video player ends
 * the background room and that its comment button leads on to the post.
 */
package com.albevo.live.trtc.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.player.v2.ui.modules.dynamic.preview.DynamicVideoActivity;
import com.albevo.sdk.app.live.home.HomeJobTest;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.community.PostJobTest;
import com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity;
import com.albevo.sdk.app.ui.room.RoomsActivity;
import com.lanrenex.base.compass.RouteBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;
import app.stats.RoomServiceManager;

/**
 * Routes that older screens open, from the main screen against the backend stand-in: the seat
 * sheet's live-room route enters the user's room; a post's video player leaves the voice room
 * running in the background, and its comments open the post.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJoinsJobTest {

    @Test
    public void theOtherRoomRouteEntersTheRoomTheUserIsIn() throws Exception {
        // Closing the driver when the block ends is what tears down the signed-in session and the
        // app state.
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800000611");
            // The anchor's uid is read while the first account is signed in, because UserSession
            // holds the second account's uid after the switch.
            String anchor = UserSession.AppConfig.getUid();
            VoiceRoomSteps.goLive(app, "路由房", null);
            // Minimising keeps the first account's room running after that account signs out.
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800000612");
            // VideoRoomService is not involved here; VoiceRoomService is declared bindable to the
            // driver before the route enters a voice room.
            app.bindable(VoiceRoomService.class);
            // the seat sheet's 直播间 button opens it so; the sheet shows that button to no one
            new RouteBuilder(app.top(), "/live/otherRoom").withString("uid", anchor).navigate();
            app.waitFor(RoomsActivity.class);
            // The room must show both the room ID and the first account's nickname, which is "用户"
            // followed by the last four digits of its phone number.
            app.until("the user's room", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户0611"));
            // The route looked up which room the anchor is in, and the backend answered with code
            // 0.
            assertTrue(app.console().contains("/LiveUser/UserCurrentRoom -> 0"));
            // No OtherRoomRoute screen is left open once the room has been entered.
            assertEquals(0, app.screens(OtherRoomRoute.class));
            // Leaves the room so that the driver is closed with no room active.
            HomeJobTest.leaveRoom(app);
        }
    }

    @Test
    public void aPostsVideoLeavesTheBackgroundRoomAndItsCommentsOpenThePost() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800000613");
            PostJobTest.publishText(app, "视频下面的话"); // the stand-in's post 1
            VoiceRoomSteps.goLive(app, "后台房", null);
            VoiceRoomSteps.minimise(app);
            // Checks the precondition: the room is still running in the background before the
            // player opens.
            assertTrue(RoomServiceManager.getInstance().isInRoom());
            // the older post lists open a video post's player so; the stand-in's posts hold no video
            app.top().startActivity(DynamicVideoActivity.getIntent(app.top(), "file:///post.mp4", null,
                    false, "1", "", "10", "1", "2", false));
            // The player takes over from the minimised room, and the wait ends only when
            // RoomServiceManager reports that the user is no longer in any room.
            app.waitFor(DynamicVideoActivity.class);
            app.until("the room left", () -> !RoomServiceManager.getInstance().isInRoom());

            // The comment button of the player leads to the detail screen of the post, which shows
            // the text published at the start.
            app.click(R.id.tvComment);
            app.waitFor(UserDynamicDetailActivity.class);
            app.until("the post", () -> app.screenText().contains("视频下面的话"));
        }
    }
}
