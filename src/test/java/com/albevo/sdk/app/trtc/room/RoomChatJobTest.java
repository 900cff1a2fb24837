package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import app.stats.RoomServiceManager;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomChatJobTest {

    static void dump(AppDriver app, String tag) throws Exception {
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/voice-dbg.txt"), tag + " " + app.top() + "\n" + app.screenText() + "\ntoast: " + app.toast() + "\n\n",
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    @Test
    public void explore() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002071");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            VoiceRoomSteps.minimise(app);
            app.signOut();
            VoiceRoomSteps.enterAs(app, "13800002072", "夜聊");
            app.click(R.id.bottomIm);
            app.run(300);
            dump(app, "INPUT");
            app.click(R.id.send);
            dump(app, "EMPTY");
            app.type(R.id.edit_text, "大家好");
            app.click(R.id.send);
            app.run(800);
            dump(app, "SENT1 inRoom=" + RoomServiceManager.getInstance().isInRoom() + " im=" + com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginStatus() + " user=" + com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginUser());
            app.click(R.id.bottomIm);
            app.type(R.id.edit_text, "第二句");
            app.click(R.id.send);
            app.run(800);
            dump(app, "SENT2");
            VoiceRoomSteps.tapSeat(app, 2);
            if (app.top() instanceof com.albevo.sdk.app.live.permission.PermissionUtils.PermissionActivity) {
                app.allow();
            }
            app.run(800);
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002071");
            app.click(R.id.navCreateHome);
            VoiceRoomSteps.seated(app);
            app.run(500);
            dump(app, "OWNER");
            app.click(R.id.topBarCenter);
            app.run(1000);
            dump(app, "ONLINE");
            app.back();
            VoiceRoomSteps.tapSeat(app, 2);
            app.run(1000);
            dump(app, "CARD");
        }
    }
}
