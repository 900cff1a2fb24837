package com.albevo.sdk.app.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.live.dialog.PasswordDialog;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomsJobTest {

    @Test
    public void aSecondUserEntersARoomFromTheHomeGridAndAPasswordRoomWithTheRightPasswordOnly() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002011");
            VoiceRoomSteps.goLive(app, "密室", "abc123");
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002012");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            VoiceRoomSteps.minimise(app);
            app.signOut();

            app.signIn("13800002013");
            VoiceRoomSteps.enterFromHome(app, "夜聊");
            VoiceRoomSteps.seated(app);
            String screen = app.screenText();
            assertTrue(screen, screen.contains("用户2012") && screen.contains("夜聊 | ") && screen.contains("聊天 | ID:5002"));

            VoiceRoomSteps.minimise(app);
            VoiceRoomSteps.enterFromHome(app, "密室");
            app.until("the password dialog", () -> app.dialog() instanceof PasswordDialog);
            assertTrue(app.console().contains("/Room/joinLiveSession -> 10020"));
            app.type(R.id.password, "abc999");
            app.click(R.id.confirm);
            app.until("the wrong password", () -> app.console().contains("/Room/joinLiveSession -> 10019"));
            app.until("the password dialog again", () -> app.dialog() instanceof PasswordDialog);
            assertEquals("房间密码错误", app.toast());
            app.type(R.id.password, "abc123");
            app.click(R.id.confirm);
            app.until("the room", () -> app.screenText().contains("ID:5001"));
            assertTrue(app.screenText().contains("用户2011"));
        }
    }
}
