/*
 * Runs video lives end to end through AppDriver. Four tests cover going live with the setting
 * sheet, then keeping the chosen category, keeping the chosen reverb, and a viewer's chat and gift
 * in another anchor's room. Each flow starts from openVideoList, which PkJobTest also uses.
 * Viewers and other anchors on other devices act through app.request, and the tests wait on screen
 * text and on the backend request log. The text of several views appears joined by " | " in
 * app.screenText(), and the sticker checks depend on that.
 */
package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.LicenceState;
import im.zego.zegoexpress.ZegoExpressEngine;

/**
 * 开播 of a video live from the video category list (the live tab's banner opens it): the create
 * view, the countdown, the room with its panel, the anchor's setting sheet and stickers, ending with the summary;
 * a viewer in another anchor's video room.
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
            // navCreateHome opens the create view of VideoAnchorActivity.
            app.click(R.id.navCreateHome);
            VideoAnchorActivity anchor = app.waitFor(VideoAnchorActivity.class);
            app.click(R.id.startLive);
            // Starting without a room name is refused with the miss_room_name toast, and the
            // create view stays.
            assertEquals(AppDriver.app().getString(R.string.miss_room_name), app.toast());

            app.type(R.id.roomName, "周末夜聊");
            // Lets 1600 ms of app time run after typing, before the start button is used.
            app.run(1600);
            app.click(R.id.startLive);
            TextView countdown = anchor.findViewById(R.id.countdown);
            // The countdown starts at "3" and drops by one each second, as the check after a 1000
            // ms pass shows with "2".
            app.until("the countdown", () -> "3".contentEquals(countdown.getText()));
            app.pass(1000);
            assertEquals("2", countdown.getText().toString());
            // The remaining two seconds of the countdown, after which the room's panel is waited
            // for.
            app.pass(2000);
            app.until("the room's panel", () -> app.console().contains("/Live/CreateAgoraToken -> 0")
                    && anchor.findViewById(R.id.bottomMore) != null && anchor.findViewById(R.id.bottomMore).isShown());
            // Going live also joins the anchor's own room, which the joinLiveSession log line
            // shows.
            assertTrue(app.console().contains("/Room/joinLiveSession -> 0"));

            // 更多 opens the anchor's setting sheet; its beauty panel works unlicensed.
            app.click(R.id.bottomMore);
            // The screen text is the message, so a failure shows what the sheet showed.
            assertTrue(app.screenText(), app.screenText().contains("翻转"));
            app.click(R.id.beauty);
            app.until("the beauty panel", () -> app.screenText().contains("磨皮"));
            app.clickText("美白");
            View whitening = AppDriver.findText(app.dialog().getWindow().getDecorView(), "美白");
            // The cell's icon is found through the parent of the label, and it becomes selected
            // when the label is tapped.
            assertTrue(((View) whitening.getParent()).findViewById(R.id.icon).isSelected());
            // The licence flag stays false, which shows that the panel works without a licence.
            assertFalse(LicenceState.bLicenceHasAuth);

            // 贴纸 lists the stand-in's categories and their stickers; a tap fetches a sticker, the next applies it.
            Dialog beauty = app.dialog();
            app.click(R.id.sticker);
            app.until("the sticker tabs", () -> app.screenText().contains("我的 | 可爱 | 搞怪 | 节日"));
            app.clickText("可爱");
            app.until("the stickers", () -> app.screenText().contains("猫耳 | 兔耳 | 小熊"));
            app.clickText("猫耳");
            // The first tap only fetches the sticker: the wait ends when both the download mark
            // and the progress are hidden.
            app.until("the sticker fetched", () -> !sticker(app, "猫耳", R.id.download).isShown()
                    && !sticker(app, "猫耳", R.id.progress).isShown());
            app.clickText("猫耳");
            app.until("the sticker applied", () -> sticker(app, "猫耳", R.id.selected).isShown());
            app.clickText("返回");
            // Dismisses the beauty dialog, then takes one step, so the next click goes to the room
            // itself.
            beauty.dismiss();
            app.step();

            app.click(R.id.bottomMore);
            // Reads the engine's private customVideoCapture field through reflection, after
            // setting it to false, so the rotate click can be seen to turn it back to true.
            java.lang.reflect.Field capture = ZegoExpressEngine.class.getDeclaredField("customVideoCapture");
            capture.setAccessible(true);
            capture.setBoolean(ZegoExpressEngine.getEngine(), false);
            app.click(R.id.rotate);
            assertTrue(capture.getBoolean(ZegoExpressEngine.getEngine()));

            app.click(R.id.bottomMore);
            app.click(R.id.toner);
            // The toner sheet shows 耳返, and it is closed before the music screen is opened.
            assertTrue(app.screenText(), app.screenText().contains("耳返"));
            app.dialog().dismiss();
            app.step();

            app.click(R.id.bottomMore);
            app.click(R.id.music);
            // The music screen opens, and going back returns to the anchor's room.
            app.waitFor(LiveMusic4RtcActivity.class).onBackPressed();
            app.waitFor(VideoAnchorActivity.class);

            // Two viewers on other phones enter the room.
            for (String phone : new String[]{"13800003002", "13800003003"}) {
                String viewer = app.signInElsewhere(phone);
                // Takes the first live_num in the feed, an unquoted run of digits. The count of 2
                // on the summary confirms that both viewers joined this room.
                Matcher room = Pattern.compile("\"live_num\":(\\d+)").matcher(app.request(viewer, "/Live/Feed"));
                assertTrue(room.find());
                app.request(viewer, "/Room/joinLiveSession", "room_num", room.group(1));
            }

            // Leaving asks with the viewer count, then the summary shows what the live took in and the two viewers.
            anchor.onBackPressed();
            app.until("the end prompt", () -> app.dialog() != null && app.screenText().contains("确定结束直播"));
            app.clickText("确定");
            // The summary waits both for finishLiveSession with code 0 and for tvListenCount to
            // read "2".
            AnchorFinishLiveActivity summary = app.waitFor(AnchorFinishLiveActivity.class);
            app.until("the summary", () -> app.console().contains("/Room/finishLiveSession -> 0")
                    && "2".contentEquals(((TextView) summary.findViewById(R.id.tvListenCount)).getText()));
        }
    }

    /** The category chosen on the create view stays when its dialog is opened again and 完成 is tapped. */
    @Test
    public void theChosenCategoryStaysWhenItsDialogIsClosedWithoutAChange() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003011");
            openVideoList(app);
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            app.click(R.id.navCreateHome);
            VideoAnchorActivity anchor = app.waitFor(VideoAnchorActivity.class);
            TextView category = anchor.findViewById(R.id.category);

            // Picking 唱歌 and tapping complete writes it into the category text.
            app.click(category);
            app.clickText("唱歌");
            app.click(R.id.complete);
            assertEquals("唱歌", category.getText().toString());

            // The dialog opens again and complete is tapped with no new pick; the chosen category
            // stays.
            app.click(category);
            app.click(R.id.complete);
            assertEquals("唱歌", category.getText().toString());
        }
    }

    /** The reverb an anchor picks on the toner sheet is the one marked when the sheet opens again. */
    @Test
    public void theChosenReverbStaysMarkedWhenTheTonerSheetOpensAgain() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003021");
            PkJobTest.goLive(app);

            app.click(R.id.bottomMore);
            app.click(R.id.toner);
            // clickRow selects the KTV row in the current window.
            app.clickRow(app.window(), "KTV");
            app.dialog().dismiss();
            app.step();
            app.click(R.id.bottomMore);
            app.click(R.id.toner);
            // The row is the parent of the KTV label, and its background colour 0xFF30E4E5 is how
            // the sheet marks the chosen reverb.
            View ktv = (View) AppDriver.findText(app.window(), "KTV").getParent();
            assertEquals(0xFF30E4E5, ((ColorDrawable) ktv.getBackground()).getColor());
        }
    }

    /** A viewer enters another anchor's video room from the 视频直播 list, sends a chat line and a gift. */
    @Test
    public void aViewerEntersAnotherAnchorsVideoRoomFromTheListAndSendsALineAndAGift() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The other anchor's room is created before the app account signs in, so it is already
            // in the list when the list opens.
            String other = app.signInElsewhere("13800003011");
            app.request(other, "/Room/createLiveSession", "live_name", "夜空直播", "room_type", "3");
            app.signIn("13800003012");
            // VideoRoomService is declared bindable to the driver before the room is entered.
            app.bindable(com.albevo.sdk.app.ui.room.VideoRoomService.class);
            openVideoList(app);
            app.until("the room in the list", () -> app.screenText().contains("夜空直播"));
            app.clickText("夜空直播");
            app.until("the room", () -> app.console().contains("/Room/joinLiveSession -> 0")
                    && app.screenText().contains("用户3011") && app.screenText().contains("夜空直播"));
            app.click(R.id.bottomIm);
            app.type(R.id.edit_text, "晚上好");
            app.click(R.id.send);
            // The chat line appears as the sender's nickname and the text, joined by " | ".
            app.until("the line", () -> app.screenText().contains("用户3012 | 晚上好"));
            app.clickText("礼物");
            app.until("the gifts", () -> app.screenText().contains("棒棒糖"));
            app.clickRow(app.window(), "棒棒糖");
            app.click(R.id.giveGift);
            app.until("the gift sent", () -> app.console().contains("/Room/sendGift -> 0"));
            // The anchor's room took the gift in: its live's result counts it.
            String result = app.request(other, "/Room/finishLiveSession");
            assertTrue(result, result.contains("\"anchor_income\":\"10\""));
        }
    }

    /** A view of the sticker cell that shows the name. */
    private static View sticker(AppDriver app, String name, int id) {
        // Finds the label in the current dialog and goes up to its cell, then down to the view
        // with the given id; it needs a dialog to be open.
        return ((View) AppDriver.findText(app.dialog().getWindow().getDecorView(), name).getParent()).findViewById(id);
    }

    /** The video category list, from the live tab's banner. */
    static void openVideoList(AppDriver app) {
        // The video list is opened through the live tab's banner, with the shared step from
        // HomeJobTest.
        com.albevo.sdk.app.live.home.HomeJobTest.tapBanner(app);
        app.waitFor(KyLiveClassifyActivity.class);
    }
}
