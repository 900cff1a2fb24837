/*
 * End-to-end journeys through the voice room screens, each run inside an AppDriver that
 * try-with-resources closes. Users sign in and out by phone number, and rooms are opened with the
 * VoiceRoomSteps helpers. Each step waits with app.until for screen text, a toast, a dialog or a
 * console line that records a request as "path -> code". Requests are counted by splitting the
 * console on their path: n occurrences give n + 1 pieces, so the tests subtract one.
 */
package com.albevo.sdk.app.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.live.dialog.PasswordDialog;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;

import org.junit.Test;
import app.account.UserSession;
import app.stats.RoomServiceManager;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsJobTest {

    @Test
    public void aSecondUserEntersARoomFromTheHomeGridAndAPasswordRoomWithTheRightPasswordOnly() throws Exception {
        // The first user opens a password room and leaves it minimised, and a second user opens a
        // room named 夜聊. A third user then enters both rooms from the home grid.
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002011");
            // This room is opened with the password "abc123", which the third user later has to
            // type. The owner test passes null instead.
            VoiceRoomSteps.goLive(app, "密室", "abc123");
            VoiceRoomSteps.minimise(app);
            app.signOut();
            VoiceRoomSteps.openRoomAs(app, "13800002012", "夜聊");

            app.signIn("13800002013");
            VoiceRoomSteps.enterFromHome(app, "夜聊");
            VoiceRoomSteps.seated(app);
            app.until("the room shown", () -> app.screenText().contains("用户2012") && app.screenText().contains("夜聊 | ")
                    && app.screenText().contains("聊天 | ID:5002"));
            app.until("the live page and the room entry reported", () -> app.console().contains("behavior jump_live_page of ")
                    && app.console().contains("behavior jump_live_room of "));

            VoiceRoomSteps.minimise(app);
            VoiceRoomSteps.enterFromHome(app, "密室");
            app.until("the password dialog", () -> app.dialog() instanceof PasswordDialog);
            // The first join attempt is already logged with its code when the dialog shows. The
            // wrong password must log a different code, and the error toast must appear, before
            // the dialog is checked again.
            assertTrue(app.console().contains("/Room/joinLiveSession -> 10020"));
            app.type(R.id.password, "abc999");
            app.click(R.id.confirm);
            app.until("the wrong password", () -> app.console().contains("/Room/joinLiveSession -> 10019"));
            app.until("the password dialog again", () -> app.dialog() instanceof PasswordDialog && "房间密码错误".equals(app.toast()));
            app.type(R.id.password, "abc123");
            // mark comes just before the confirm whose result seated then waits for, the same
            // order the link and random room tests use.
            VoiceRoomSteps.mark(app);
            app.click(R.id.confirm);
            VoiceRoomSteps.seated(app);
            app.until("the password room shown", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户2011"));
        }
    }

    @Test
    public void aUserMinimisesTheRoomAndComesBackToTheirSeat() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // One user opens 夜聊 and another user enters it, then takes a seat, minimises the room
            // and comes back to it.
            VoiceRoomSteps.enterOthersRoom(app, "13800002111", "13800002112", "夜聊");
            VoiceRoomSteps.takeSeat(app, 3);
            app.until("the seat taken", () -> app.screenText().contains("2号麦 | 用户2112"));
            VoiceRoomSteps.minimise(app);
            // Minimising keeps the session open, so the room service still reports that the user
            // is in a room.
            assertTrue(RoomServiceManager.getInstance().isInRoom());
            // a cycle later the viewing time is reported again with the cycle the first reply gave (60s)
            String me = UserSession.AppConfig.getProfile().getUid();
            app.pass(60_000);
            // The report line names the current user's uid, so a report made for anyone else would
            // not satisfy the wait.
            app.until("the second viewing report", () -> app.console().contains("viewing time of " + me + ": 60s"));
            VoiceRoomSteps.enterFromHome(app, "夜聊");
            VoiceRoomSteps.returned(app);
            app.until("the own seat", () -> app.screenText().contains("2号麦 | 用户2112"));
            // Two pieces means exactly one seat request: coming back from the minimised room
            // reuses the seat without asking for it again.
            assertEquals(1, app.console().split("/request_seat").length - 1);
            // LoginFlow lets each room route pass on the role permissions that the start read (no /Live/init again).
            assertEquals(1, app.console().split("/Live/init").length - 1);
        }
    }

    @Test
    public void theOwnerEndsTheLiveAndSeesTheSummary() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002121");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            app.back();
            app.clickText("结束直播");
            app.waitFor(com.albevo.sdk.app.trtc.finish.AnchorFinishLiveActivity.class);
            // The end of the live is accepted if either the finish request or the close request is
            // logged with code 0.
            app.until("the summary", () -> app.console().contains("/Room/finishLiveSession -> 0") || app.console().contains("/Room/close -> 0"));
            app.until("the summary shown", () -> app.screenText().startsWith("直播已结束"));

            // the ended room's page (launched by the room screen when its room has ended): its host, followed once
            app.back();
            app.signOut();
            app.signIn("13800002122");
            // The ended room page is launched straight from the top activity for room 5001, with
            // no room screen in between.
            com.albevo.sdk.app.trtc.finish.LiveEndedActivity.launch(app.top(), 5001, 1);
            app.waitFor(com.albevo.sdk.app.trtc.finish.LiveEndedActivity.class);
            app.until("the host shown", () -> app.screenText().contains("用户2121 | 直播已结束 | 关注"));
            app.click(R.id.status);
            // The follow control is clicked twice, but only one follow request may be sent, as the
            // count below checks.
            app.click(R.id.status);
            app.until("the host followed", () -> app.screenText().contains("用户2121 | 直播已结束 | 已关注") && app.console().contains("/User/followUser -> 0"));
            assertEquals(1, app.console().split("/User/followUser").length - 1);
        }
    }

    @Test
    public void aRoomLinkOpensTheOpenRoomAndALinkToNoOpenRoomIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002141", "夜聊");
            app.signIn("13800002142");
            // a route link (as a banner's or a web page's) to the room: nothing in the stand-in's answers carries one
            app.bindable(com.albevo.sdk.app.trtc.room.VoiceRoomService.class);
            VoiceRoomSteps.mark(app);
            com.albevo.sdk.app.compass.RouteNavigator.navigate(app.top(), "/live/audio/room?rid=5001");
            VoiceRoomSteps.seated(app);
            app.until("the linked room shown", () -> app.screenText().contains("夜聊 | ") && app.screenText().contains("用户2141"));
            VoiceRoomSteps.minimise(app);
            // Room 5009 was never opened in this journey, so the navigator must refuse the link
            // instead of opening a room page.
            com.albevo.sdk.app.compass.RouteNavigator.navigate(app.top(), "/live/audio/room?rid=5009");
            app.until("the link refused", () -> "房间不存在或已关闭".equals(app.toast()));
            assertTrue(app.top() instanceof com.albevo.live.ui.MainLiveActivity);
        }
    }

    @Test
    public void aRandomRoomOpensAnOpenRoomOfAnotherUserWhichTheViewerReports() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002131", "夜聊");
            app.signIn("13800002132");
            app.bindable(com.albevo.sdk.app.trtc.room.VoiceRoomService.class);
            VoiceRoomSteps.mark(app);
            app.start(new android.content.Intent(AppDriver.app(), com.albevo.sdk.app.ui.room.random.LiveRandomRoomActivity.class));
            VoiceRoomSteps.seated(app);
            app.until("the random room shown", () -> app.screenText().contains("用户2131") && app.screenText().contains("ID:5001"));
            // The random room request is checked only after the viewer is seated, so its line is
            // certain to be in the console by then.
            assertTrue(app.console().contains("/Live/getRandRoom -> 0"));

            // the close sheet's 举报 reports the room
            app.back();
            app.clickText("举报");
            app.until("the report", () -> app.console().contains("/Room/Report -> 0") && "举报成功".equals(app.toast()));
        }
    }
}
