/*
 * Runs an owner's room management from the more sheet and the seat cards through the app driver.
 * Renaming updates the title, a notice is posted to the public screen and kept for editing, and
 * the public screen can be turned off and on. A password set on the room makes a viewer's entry go
 * through a password dialog. The heart sheet turns hearts on, shows the hearts earned from gifts,
 * clears them and turns them off. An owner can mute a seated user and add and remove them as an
 * admin. Each step is checked on screen and by a request with result 0 in the log.
 */
package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.live.gift.GiftJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomManageJobTest {

    @Test
    public void theOwnerRenamesTheRoomEditsTheNoticeAndTurnsThePublicScreenOffAndOn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002061");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            app.click(R.id.bottomMore);
            app.clickText("修改房名");
            app.type(R.id.noticeContent, "深夜电台");
            app.click(R.id.noticeConfirm);
            // The title reads name, count and category joined by " | ", so the new name must stand
            // before "0 | 聊天".
            app.until("the new name", () -> app.screenText().contains("深夜电台 | 0 | 聊天"));
            assertTrue(app.console().contains("/Operation/editLiveName -> 0"));

            app.clickText("公告");
            app.type(R.id.noticeContent, "欢迎来聊");
            app.click(R.id.noticeConfirm);
            // The notice is posted on the public screen, while the title keeps the new name.
            app.until("the notice on the public screen", () -> app.screenText().contains("房间公告欢迎来聊"));
            assertTrue(app.screenText().contains("深夜电台 | 0 | 聊天"));
            app.clickText("公告");
            // Reopening the notice shows the saved text beside confirm; back closes it unchanged.
            assertTrue(app.screenText().contains("欢迎来聊 | 确定"));
            app.back();

            app.click(R.id.bottomMore);
            app.clickText("关闭公屏");
            app.until("the screen off", () -> app.screenText().contains("主播关闭了公屏"));
            app.click(R.id.bottomMore);
            app.clickText("开启公屏");
            app.until("the screen on", () -> app.screenText().contains("主播开启了公屏"));
            // Both screen switches must reach the server with result 0.
            assertTrue(app.console().contains("/Operation/disableScreen -> 0") && app.console().contains("/Operation/enableScreen -> 0"));
        }
    }

    @Test
    public void theOwnerSetsARoomPasswordThatAViewerThenNeeds() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002501");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            // the more sheet's room lock item is always hidden: the screen is opened as the sheet would open it
            app.start(SetRoomPasswordActivity.getIntent(app.top(), 5001));
            app.type(R.id.password, "ab1");
            app.click(R.id.confirm);
            // Three characters are refused; the toast asks for 6 to 12 digits or letters.
            assertEquals("请输入6-12位数字或字母密码", app.toast());
            // The password is entered with spaces around it; the viewer later gets in by typing it
            // without them.
            app.type(R.id.password, " abc12345 ");
            app.click(R.id.confirm);
            // Success returns the owner to the room screen.
            app.until("the password set", () -> "房间密码设置成功".equals(app.toast()) && app.top() instanceof com.albevo.sdk.app.ui.room.RoomsActivity);
            assertTrue(app.console().contains("/Operation/ChangeSecretStatus -> 0"));
            VoiceRoomSteps.minimise(app);
            app.signOut();

            app.signIn("13800002502");
            VoiceRoomSteps.enterFromHome(app, "夜聊");
            // A viewer entering the locked room is met by the password dialog before being seated.
            app.until("the password dialog", () -> app.dialog() instanceof com.albevo.sdk.app.live.dialog.PasswordDialog);
            app.type(R.id.password, "abc12345");
            VoiceRoomSteps.mark(app);
            app.click(R.id.confirm);
            VoiceRoomSteps.seated(app);
        }
    }

    @Test
    public void theHeartSheetOpensClearsAndClosesTheRoomsHeart() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002081");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            app.click(R.id.bottomMore);
            app.clickText("心动值");
            app.clickText("开启心动值");
            app.until("the heart on", () -> "心动值已开启".equals(app.toast()));
            VoiceRoomSteps.minimise(app);
            app.signOut();
            VoiceRoomSteps.enterAs(app, "13800002082", "夜聊");
            VoiceRoomSteps.takeSeat(app, 4);
            app.until("the seat taken", () -> app.screenText().contains("用户2082"));
            // 10 棒棒糖 to the host: 10 times its heart of 5
            GiftJobTest.openPanel(app);
            GiftJobTest.give(app, "棒棒糖", "10");
            // The seat row reads name, heart value and then more, so "| 50 | " is the host's
            // value.
            app.until("the host's heart on the sender's screen", () -> AppDriver.text(VoiceRoomSteps.seats(app)).contains("用户2081 | 50 | "));
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002081");
            VoiceRoomSteps.mark(app);
            app.click(R.id.navCreateHome);
            VoiceRoomSteps.seated(app);
            // The owner sees the same 50 after coming back, read from the seats view.
            String hearts = AppDriver.text(VoiceRoomSteps.seats(app));
            assertTrue(hearts, hearts.contains("用户2081 | 50 | "));
            app.click(R.id.bottomMore);
            app.clickText("心动值");
            app.clickText("清空心动值");
            app.until("the heart cleared", () -> app.console().contains("/Operation/ClearHeart -> 0"));
            // run gives the app 500 ms so that clearing the hearts reaches every seat.
            app.run(500);
            String seats = AppDriver.text(VoiceRoomSteps.seats(app));
            // The clear resets both the host and the seated guest to 0.
            assertTrue(seats, seats.contains("用户2081 | 0 | ") && seats.contains("用户2082 | 0 | "));
            app.click(R.id.bottomMore);
            app.clickText("心动值");
            app.clickText("关闭心动值");
            app.until("the heart off", () -> app.console().contains("/Operation/CloseHeart -> 0"));
            // The earlier opening was also logged with result 0.
            assertTrue(app.console().contains("/Operation/OpenHeart -> 0"));
        }
    }

    @Test
    public void theOwnerMakesASeatedUserAnAdminAndMutesTheirChat() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002091", "13800002092", "夜聊");
            VoiceRoomSteps.takeSeat(app, 2);
            app.until("the seat taken", () -> app.screenText().contains("用户2092"));
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002091");
            VoiceRoomSteps.mark(app);
            app.click(R.id.navCreateHome);
            VoiceRoomSteps.seated(app);

            VoiceRoomSteps.tapSeat(app, 2);
            // The card offers mute; once muted, reopening it offers unmute instead.
            app.until("the seat card", () -> app.screenText().contains("禁言"));
            app.clickText("禁言");
            app.until("the chat muted", () -> app.console().contains("/disable_msg -> 0"));
            VoiceRoomSteps.tapSeat(app, 2);
            app.until("the seat card", () -> app.screenText().contains("解除禁言"));
            app.back();

            app.click(R.id.bottomMore);
            app.clickText("管理员");
            app.waitFor(com.albevo.sdk.app.live.manager.LiveManagerActivity.class);
            app.click(R.id.add);
            app.waitFor(com.albevo.sdk.app.live.manager.AddManagerActivity.class);
            app.clickText("用户2092");
            app.click(R.id.add);
            app.until("the admin added", () -> app.console().contains("/Operation/addAdmin -> 0"));
            app.waitFor(com.albevo.sdk.app.live.manager.LiveManagerActivity.class);
            // The manager list shows the new admin before removal, and the name disappears after
            // the confirmed delete.
            app.until("the admin listed", () -> app.screenText().contains("用户2092"));
            app.click(R.id.remove);
            app.clickText("确定");
            app.until("the admin removed", () -> app.console().contains("/Operation/delAdmin -> 0"));
            app.until("the list emptied", () -> !app.screenText().contains("用户2092"));
        }
    }
}
