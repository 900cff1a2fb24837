package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomManageJobTest {

    static void dump(AppDriver app, String tag) throws Exception {
        java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/voice-dbg.txt"), tag + " " + app.top() + "\n" + app.screenText() + "\ntoast: " + app.toast() + "\n\n",
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    @Test
    public void theOwnerEditsTheNameAndTheNotice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002061");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            app.click(R.id.bottomMore);
            app.run(300);
            dump(app, "MORE");
            app.clickText("修改房名");
            app.run(300);
            dump(app, "NAME");
            app.type(R.id.noticeContent, "深夜电台");
            app.click(R.id.noticeConfirm);
            app.run(1000);
            dump(app, "NAMED");
            app.clickText("公告");
            app.run(300);
            dump(app, "NOTICE");
            app.type(R.id.noticeContent, "欢迎来聊");
            app.click(R.id.noticeConfirm);
            app.run(1000);
            dump(app, "NOTICED");
            app.click(R.id.bottomMore);
            app.clickText("关闭公屏");
            app.run(1000);
            dump(app, "SCREENOFF");
            app.click(R.id.bottomMore);
            app.clickText("开启公屏");
            app.run(1000);
            dump(app, "SCREENON");
            app.click(R.id.bottomMore);
            app.clickText("心动值");
            app.run(1000);
            dump(app, "HEART");
            app.clickText("开启心动值");
            app.run(1000);
            dump(app, "HEARTON");
        }
    }
}
