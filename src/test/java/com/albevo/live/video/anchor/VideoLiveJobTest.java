package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;


import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.live.home.KyLiveClassifyActivity;
import com.albevo.sdk.app.trtc.finish.AnchorFinishLiveActivity;
import com.albevo.sdk.app.trtc.music.LiveMusic4RtcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.LicenceState;
import im.zego.zegoexpress.ZegoExpressEngine;

/**
 * 开播 of a video live from the video category list (the live tab's banner opens it): the create
 * view, the countdown, the room with its panel, the anchor's setting sheet, ending with the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveJobTest {

    @Test
    public void anAnchorGoesLiveOnVideoUsesTheSettingSheetAndEndsTheLive() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003001");
            openVideoList(app);

            // The user has allowed the camera and the microphone that 开播 asks for.
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            app.click(R.id.navCreateHome);
            VideoAnchorActivity anchor = app.waitFor(VideoAnchorActivity.class);
            app.click(R.id.startLive);
            assertEquals(AppDriver.app().getString(R.string.miss_room_name), app.toast());

            app.type(R.id.roomName, "周末夜聊");
            app.run(1600);
            app.click(R.id.startLive);
            TextView countdown = anchor.findViewById(R.id.countdown);
            app.until("the countdown", () -> "3".contentEquals(countdown.getText()));
            app.pass(1000);
            assertEquals("2", countdown.getText().toString());
            app.pass(2000);
            app.until("the room's panel", () -> app.console().contains("/Live/CreateAgoraToken -> 0")
                    && anchor.findViewById(R.id.bottomMore) != null && anchor.findViewById(R.id.bottomMore).isShown());
            assertTrue(app.console().contains("/Room/joinLiveSession -> 0"));

            // 更多 opens the anchor's setting sheet; its beauty panel works unlicensed.
            app.click(R.id.bottomMore);
            assertTrue(app.screenText(), app.screenText().contains("翻转"));
            app.click(R.id.beauty);
            app.until("the beauty panel", () -> app.screenText().contains("磨皮"));
            app.clickText("美白");
            View whitening = AppDriver.findText(app.dialog().getWindow().getDecorView(), "美白");
            assertTrue(((View) whitening.getParent()).findViewById(R.id.icon).isSelected());
            assertFalse(LicenceState.bLicenceHasAuth);
            app.dialog().dismiss();
            app.step();

            app.click(R.id.bottomMore);
            java.lang.reflect.Field capture = ZegoExpressEngine.class.getDeclaredField("customVideoCapture");
            capture.setAccessible(true);
            capture.setBoolean(ZegoExpressEngine.getEngine(), false);
            app.click(R.id.rotate);
            assertTrue(capture.getBoolean(ZegoExpressEngine.getEngine()));

            app.click(R.id.bottomMore);
            app.click(R.id.toner);
            assertTrue(app.screenText(), app.screenText().contains("耳返"));
            app.dialog().dismiss();
            app.step();

            app.click(R.id.bottomMore);
            app.click(R.id.music);
            app.waitFor(LiveMusic4RtcActivity.class).onBackPressed();
            app.waitFor(VideoAnchorActivity.class);

            // Leaving asks with the viewer count, then the summary shows what the live took in.
            anchor.onBackPressed();
            app.until("the end prompt", () -> app.dialog() != null && app.screenText().contains("确定结束直播"));
            app.clickText("确定");
            AnchorFinishLiveActivity summary = app.waitFor(AnchorFinishLiveActivity.class);
            app.until("the summary", () -> app.console().contains("/Room/finishLiveSession -> 0")
                    && "1".contentEquals(((TextView) summary.findViewById(R.id.tvListenCount)).getText()));
        }
    }

    /** The video category list, from the live tab's banner. */
    static void openVideoList(AppDriver app) {
        com.albevo.sdk.app.live.home.HomeJobTest.tapBanner(app);
        app.waitFor(KyLiveClassifyActivity.class);
    }
}
