/*
 * Drives the create-room screen from the home bar through to a live voice room. The first test
 * shows that an empty name is refused after the start-live request but before any live session is
 * created. It then checks the room title, the eight seats with the owner on seat 0, and that going
 * live again returns to the same room without a second session. The second test shows that tapping
 * a category twice leaves the room without one.
 */
package com.albevo.sdk.app.trtc.creatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.room.RoomsActivity;
import com.albevo.sdk.app.view.voice.VoiceMicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CreateRoomJobTest {

    @Test
    public void goingLiveCreatesAVoiceRoomAfterAnEmptyNameIsRefusedAndGoingLiveAgainEntersIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // VoiceRoomService is registered with the driver as bindable before anything opens a
            // room.
            app.bindable(VoiceRoomService.class);
            app.signIn("13800002001");
            app.click(R.id.navCreateHome);
            app.waitFor(CreateRoomActivity.class);
            app.click(R.id.createHome);
            app.allow();
            assertEquals(AppDriver.app().getString(R.string.miss_room_name), app.toast());
            // startLive was answered with 0 while no session was created, so the name check stands
            // between the two.
            assertTrue(app.console().contains("/Live/startLive -> 0"));
            assertTrue(!app.console().contains("createLiveSession"));

            app.type(R.id.createNameInput, "夜聊");
            app.clickText("聊天");
            // mark is called before the click that enters the room and seated after it, the
            // pairing every room entry in these tests uses.
            VoiceRoomSteps.mark(app);
            app.click(R.id.createHome);
            VoiceRoomSteps.seated(app);
            // the title, the category's name, and the owner on the first seat of eight
            app.until("the room shown", () -> app.screenText().contains("夜聊 | 0 | 聊天 | ID:5001") && app.screenText().contains("用户2001"));
            VoiceMicView seats = VoiceRoomSteps.seats(app);
            assertEquals(8, seats.getData().size());
            // The signed-in owner sits on index 0 of the eight seats.
            assertEquals(0, seats.findSeatByUserId(UserSession.AppConfig.getProfile().getUid()).getIndex());

            VoiceRoomSteps.minimise(app);
            app.click(R.id.navCreateHome);
            VoiceRoomSteps.returned(app);
            app.until("the room again", () -> app.screenText().contains("夜聊"));
            // One createLiveSession in the whole log means going live again reused the open room.
            assertEquals(1, app.console().split("createLiveSession").length - 1);
        }
    }

    @Test
    public void aCategoryTappedAgainIsDeselectedAndTheRoomIsCreatedWithoutIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.bindable(VoiceRoomService.class);
            app.signIn("13800002004");
            app.click(R.id.navCreateHome);
            app.waitFor(CreateRoomActivity.class);
            app.type(R.id.createNameInput, "夜聊");
            app.clickText("聊天");
            // The second tap on the same category deselects it.
            app.clickText("聊天");
            VoiceRoomSteps.mark(app);
            app.click(R.id.createHome);
            app.allow();
            VoiceRoomSteps.seated(app);
            app.until("the room shown", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户2004"));
            // the title: the name, the count and the ID, with no category
            assertTrue(app.screenText().contains("夜聊 | 0 | ID:5001"));
        }
    }
}
