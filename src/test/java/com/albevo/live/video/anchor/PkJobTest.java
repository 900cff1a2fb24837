/*
 * Runs PK matches between video anchors through AppDriver. The anchor in the app goes live. A
 * second account on another device creates a video room and sends the invitation through
 * app.request, and the anchor accepts or refuses it on screen. Scores and the result are read from
 * the anchor's PK board views, and ids are taken from the backend's JSON replies with field.
 * goLive is also called by VideoLiveJobTest, and each test ends the live through endLive.
 */
package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;


import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.UserSession;

/**
 * A PK between two video anchors: the anchor in the app is invited by another anchor (on another
 * phone), accepts, a viewer's gift scores for the anchor's side, the other anchor ends the PK and the
 * anchor's board shows the result and the punishment time.
 */
@RunWith(RobolectricTestRunner.class)
public class PkJobTest {

    @Test
    public void anAnchorAcceptsAPkWhoseGiftsScoreAndSeesItsResult() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003401");
            // The anchor is live and its room panel is shown before the invitation arrives.
            VideoAnchorActivity anchor = goLive(app);

            String other = invitedByAnotherAnchor(app, "13800003402");
            // Accepts on the invitation dialog that invitedByAnotherAnchor waited for.
            app.clickText("接受");
            // The board counts as shown only once the countdown view exists, is visible and its
            // text starts with "4:".
            app.until("the PK board", () -> anchor.findViewById(R.id.tv_top_count_down) != null
                    && anchor.findViewById(R.id.tv_top_count_down).isShown()
                    && ((TextView) anchor.findViewById(R.id.tv_top_count_down)).getText().toString().startsWith("4:"));
            // Accepting reports the PK status to the backend, and the backend answers with code 0.
            assertTrue(app.console().contains("/pk/reportPkSTatus -> 0"));
            // The left score belongs to the anchor in the app and starts at "0".
            assertEquals("0", text(anchor, R.id.tv_left_score));

            // A viewer gives a 10-diamond gift in the anchor's room: it scores for the anchor's side.
            String viewer = app.signInElsewhere("13800003403");
            // be_invited_live_num from the other anchor's PK status is the room of the invited
            // anchor, which is where the gift is sent.
            String room = field(app.request(other, "/pk/testPkStatus"), "be_invited_live_num");
            app.request(viewer, "/Room/sendGift", "live_num", room, "gift_id", "2", "gift_num", "1");
            // The left board takes the gift as 10, and the right side stays at 0.
            app.until("the score", () -> "10".equals(text(anchor, R.id.tv_left_score)));
            assertEquals("0", text(anchor, R.id.tv_right_score));

            // The other anchor ends the PK early: the anchor won, and the punishment time runs.
            String pkId = field(app.request(other, "/pk/testPkStatus"), "pk_id");
            app.request(other, "/pk/endAdvance", "pk_id", pkId);
            // The countdown's tip turns to 惩罚时间 once the result is in.
            app.until("the result", () -> "惩罚时间".equals(text(anchor, R.id.tv_top_count_down_tip)));
            // The left result animation is shown, which puts the win on the anchor's side.
            assertTrue(anchor.findViewById(R.id.lottie_pk_result_left).isShown());
            // The countdown now reads "0:" followed by seconds; the text serves as the assertion
            // message.
            assertTrue(text(anchor, R.id.tv_top_count_down), text(anchor, R.id.tv_top_count_down).startsWith("0:"));

            // Ends the live so that the driver closes with no room open.
            endLive(app, anchor);
        }
    }

    @Test
    public void aRefusedInvitationStartsNoPk() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003411");
            VideoAnchorActivity anchor = goLive(app);
            String other = invitedByAnotherAnchor(app, "13800003412");
            app.clickText("拒绝");
            // A refusal reports the PK status as well. The wait also needs the PK board to be
            // absent or hidden.
            app.until("the refusal, and no PK board", () -> app.console().contains("/pk/reportPkSTatus -> 0")
                    && (anchor.findViewById(R.id.tv_top_count_down) == null || !anchor.findViewById(R.id.tv_top_count_down).isShown()));
            // The backend shows status "0" for the other anchor, so the refusal started no PK.
            assertEquals("0", field(app.request(other, "/pk/status"), "status"));

            endLive(app, anchor);
        }
    }

    /** On other phones: another anchor opens a video room and invites the anchor in the app to a PK, which it shows. */
    private static String invitedByAnotherAnchor(AppDriver app, String phone) {
        // Returns the other anchor's session for later calls to app.request.
        String other = app.signInElsewhere(phone);
        // room_type "3" is the value that the viewer test in VideoLiveJobTest also uses to create
        // a video room.
        app.request(other, "/Room/createLiveSession", "live_name", "对面的房", "room_type", "3");
        // The invitation names the uid of the account signed in on the app. The whole reply serves
        // as the message if its code is not "0".
        String invite = app.request(other, "/pk/invite", "type", "2", "invited_uid", UserSession.AppConfig.getUid());
        assertEquals(invite, "0", field(invite, "code"));
        app.until("the invitation", () -> app.dialog() != null && app.screenText().contains("邀请你PK"));
        return other;
    }

    /**
     * Ends a live: back press, the confirm prompt, then a wait for finishLiveSession to be logged
     * with code 0.
     */
    private static void endLive(AppDriver app, VideoAnchorActivity anchor) {
        anchor.onBackPressed();
        app.until("the end prompt", () -> app.dialog() != null && app.screenText().contains("确定结束直播"));
        app.clickText("确定");
        app.until("the live ended", () -> app.console().contains("/Room/finishLiveSession -> 0"));
    }

    /** 开播 of a video live from the video category list that the live tab's banner opens. */
    static VideoAnchorActivity goLive(AppDriver app) {
        VideoLiveJobTest.openVideoList(app);
        // The permissions are granted before the create view opens.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        app.click(R.id.navCreateHome);
        VideoAnchorActivity anchor = app.waitFor(VideoAnchorActivity.class);
        app.type(R.id.roomName, "PK之夜");
        // Lets 1600 ms of app time run after the name is typed, as VideoLiveJobTest does before it
        // starts the live.
        app.run(1600);
        app.click(R.id.startLive);
        // Moves past the three-second countdown that VideoLiveJobTest follows step by step.
        app.pass(3000);
        app.until("the room's panel", () -> app.console().contains("/Live/CreateAgoraToken -> 0")
                && anchor.findViewById(R.id.bottomMore) != null && anchor.findViewById(R.id.bottomMore).isShown());
        return anchor;
    }

    /**
     * Returns null when the view is missing or is not a TextView, so the string comparisons in the
     * waits stay false instead of throwing.
     */
    private static String text(VideoAnchorActivity anchor, int id) {
        View view = anchor.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /**
     * Takes the first "name": value in the reply, quoted or not, up to a quote, a comma or a
     * closing brace. For example, {"code":0,"pk_id":"77"} gives "0" for code and "77" for pk_id. A
     * missing field fails the test with the reply as the message.
     */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }
}
