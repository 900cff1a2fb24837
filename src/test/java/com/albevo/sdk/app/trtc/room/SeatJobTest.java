/*
 * Runs seat actions in a voice room through the app driver and the seats view. An audience member
 * takes seat 2 and leaves it. The owner locks, unlocks and mutes seats from the seat popup. The
 * owner invites a user of the room onto seat 5, and a seated user turns their mic off with one
 * tap. Seat state is checked both in the view's data and in the screen text, where a free seat
 * shows its numbered label and a taken one shows the user.
 */
package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.view.voice.VoiceMicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SeatJobTest {

    @Test
    public void anAudienceTakesAFreeSeatAndLeavesIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002031", "13800002032", "夜聊");
            String me = UserSession.AppConfig.getProfile().getUid();
            VoiceRoomSteps.takeSeat(app, 2);
            VoiceMicView seats = VoiceRoomSteps.seats(app);
            // The seat labels count from 1 at index 1, so the user on index 2 replaces the "2号麦"
            // label between the labels of seats 1 and 3.
            app.until("the seat taken", () -> seats.findSeatByUserId(me) != null && app.screenText().contains("1号麦 | 用户2032 | 3号麦"));
            assertEquals(2, seats.findSeatByUserId(me).getIndex());

            VoiceRoomSteps.tapSeat(app, 2);
            app.until("the seat card", () -> app.screenText().contains("下麦"));
            app.clickText("下麦");
            // Leaving brings the "2号麦" label back, and the request must have returned 0.
            app.until("the seat left", () -> seats.findSeatByUserId(me) == null && app.screenText().contains("1号麦 | 2号麦 | 3号麦"));
            assertTrue(app.console().contains("/leave_seat -> 0"));
        }
    }

    @Test
    public void theOwnerLocksAndUnlocksASeatAndMutesAnother() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002041");
            VoiceRoomSteps.goLive(app, "夜聊", null);
            VoiceMicView seats = VoiceRoomSteps.seats(app);
            VoiceRoomSteps.tapSeat(app, 3);
            app.clickInPopup("锁麦");
            // The lock shows in the seat's data as closed, and unlocking clears it.
            app.until("the seat locked", () -> seats.findSeatByIndex(3).isClosed());
            VoiceRoomSteps.tapSeat(app, 3);
            app.clickInPopup("解锁");
            app.until("the seat unlocked", () -> !seats.findSeatByIndex(3).isClosed());
            VoiceRoomSteps.tapSeat(app, 4);
            app.clickInPopup("禁麦");
            // Muting is checked on another seat, index 4.
            app.until("the seat muted", () -> seats.findSeatByIndex(4).isMute());
        }
    }

    @Test
    public void theOwnerInvitesAUserOfTheRoomOntoASeat() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002051", "13800002052", "夜聊");
            String guest = UserSession.AppConfig.getProfile().getUid();
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002051");
            VoiceRoomSteps.mark(app);
            app.click(com.albevo.live.R.id.navCreateHome);
            VoiceRoomSteps.seated(app);
            VoiceMicView seats = VoiceRoomSteps.seats(app);
            VoiceRoomSteps.tapSeat(app, 5);
            // Inviting opens the list of the room's users; picking one returns to the room.
            app.clickInPopup("抱上麦");
            app.waitFor(com.albevo.sdk.app.trtc.inmic.InMicListActivity.class);
            app.until("the room's users", () -> app.screenText().contains("用户2052"));
            app.clickText("用户2052");
            app.waitFor(com.albevo.sdk.app.ui.room.RoomsActivity.class);
            app.until("the guest on the seat", () -> seats.findSeatByUserId(guest) != null);
            // The guest lands on the seat the owner tapped, index 5.
            assertEquals(5, seats.findSeatByUserId(guest).getIndex());
            assertTrue(app.console().contains("/in_mic -> 0"));
        }
    }

    @Test
    public void aUserOnASeatMutesTheMicWithOneTap() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002061", "13800002062", "夜聊");
            String me = UserSession.AppConfig.getProfile().getUid();
            VoiceRoomSteps.takeSeat(app, 2);
            VoiceMicView seats = VoiceRoomSteps.seats(app);
            app.until("the seat taken", () -> seats.findSeatByUserId(me) != null);
            // The bottom mic shows on once seated; one tap shows it off.
            app.until("the mic shown open", () -> micShows(app, R.drawable.mic_on));
            app.click(R.id.bottomMic);
            app.until("the mic shown closed", () -> micShows(app, R.drawable.mic_off));
        }
    }

    /** Whether the bottom bar's mic button shows the image (mic on or off). */
    private static boolean micShows(AppDriver app, int image) {
        ImageView icon = app.top().findViewById(R.id.bottomMic).findViewById(R.id.frontIcon);
        // A missing drawable gives false, so until keeps polling; otherwise the shadow's source
        // resource id must match.
        return icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == image;
    }
}
