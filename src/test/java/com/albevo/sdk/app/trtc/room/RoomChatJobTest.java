/*
 * Runs chat in a voice room through the app driver. An audience member has an empty message
 * refused and then sends two lines that appear in order. A draft kept by the back key returns when
 * the input reopens, and clearing it swaps the send button back for the panel button. The owner
 * sees the online list, follows a seated user from their seat card, and mutes them. The muted
 * user's next message is then refused.
 */
package com.albevo.sdk.app.trtc.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomChatJobTest {

    @Test
    public void anAudienceSendsTwoChatLinesAfterAnEmptyOneIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002071", "13800002072", "夜聊");
            app.click(R.id.bottomIm);
            app.click(R.id.send);
            // Sending with nothing typed raises the empty-content toast and posts nothing.
            assertEquals(AppDriver.app().getString(R.string.edit_content_null_tip), app.toast());
            app.type(R.id.edit_text, "大家好");
            app.click(R.id.send);
            app.until("the first line", () -> app.screenText().contains("用户2072 | 大家好"));
            app.click(R.id.bottomIm);
            app.type(R.id.edit_text, "第二句");
            app.click(R.id.send);
            // The screen text joins the lines in order, so this proves the second line follows the
            // first.
            app.until("the second line", () -> app.screenText().contains("用户2072 | 大家好 | 用户2072 | 第二句"));
        }
    }

    @Test
    public void aKeptDraftClearedByHandBringsBackThePanelButton() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002073", "13800002074", "夜聊");
            app.click(R.id.bottomIm);
            app.type(R.id.edit_text, "草稿");
            // the back key closes the input and keeps the draft
            View edit = app.view(R.id.edit_text);
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // step lets the dispatched key be processed before the input is reopened.
            app.step();
            app.click(R.id.bottomIm);
            assertEquals("草稿", ((EditText) app.view(R.id.edit_text)).getText().toString());
            // With text present the send button shows in place of the panel button.
            assertTrue(app.view(R.id.send).isShown());
            assertFalse(app.view(R.id.add_btn).isShown());
            app.type(R.id.edit_text, "");
            assertTrue(app.view(R.id.add_btn).isShown());
            assertFalse(app.view(R.id.send).isShown());
        }
    }

    @Test
    public void theOwnerSeesTheOnlineListAndFollowsAUserFromTheirSeatCard() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.enterOthersRoom(app, "13800002101", "13800002102", "夜聊");
            // The guest takes seat 2, and the owner taps that same seat later.
            VoiceRoomSteps.takeSeat(app, 2);
            app.until("the seat taken", () -> app.screenText().contains("用户2102"));
            VoiceRoomSteps.minimise(app);
            app.signOut();
            app.signIn("13800002101");
            VoiceRoomSteps.mark(app);
            app.click(R.id.navCreateHome);
            VoiceRoomSteps.seated(app);

            app.click(R.id.topBarCenter);
            // Two online: the owner and the seated guest, listed in this order.
            app.until("the online list", () -> app.screenText().contains("在线观众（2） | 用户2101 | 用户2102"));
            app.back();
            VoiceRoomSteps.tapSeat(app, 2);
            app.until("the seat card", () -> app.screenText().contains("用户2102 | ") && app.screenText().contains("粉丝 0"));
            app.click(R.id.status);
            app.until("the follow", () -> app.console().contains("/User/followUser -> 0"));
            app.back();
            VoiceRoomSteps.tapSeat(app, 2);
            // The card now shows 1 follower where it showed 0, after the follow request returned
            // 0.
            app.until("the seat card again", () -> app.screenText().contains("粉丝 1"));
            app.clickText("禁言");
            app.until("the chat muted", () -> app.console().contains("/disable_msg -> 0"));
            VoiceRoomSteps.minimise(app);
            app.signOut();
            VoiceRoomSteps.enterAs(app, "13800002102", "夜聊");
            app.click(R.id.bottomIm);
            app.type(R.id.edit_text, "大家好");
            app.click(R.id.send);
            // After the owner's mute the same message is refused with a toast.
            assertEquals("你已被禁言", app.toast());
        }
    }
}
