/*
 * Drives private chat through AppDriver with two accounts in one run. signUp signs a user in only
 * to read the uid. openChat starts the chat route from the top activity and waits until both
 * profile requests are logged. send types, taps and waits until the message is shown. The test
 * follows one user sending, copying, deleting, following and reporting, then reopening the chat
 * from the messages tab. Finally the partner reads the conversation, which takes the unread count
 * off both the row and the tab.
 */
package com.albevo.sdk.app.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.R;
import com.lanrenex.base.compass.CompassRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Private chat from the main screen: a user opens a chat with another (as the make-friends list's
 * chat button does), sends two messages (an empty one is refused), copies and deletes one, follows
 * and reports the partner; the messages tab then shows the conversation and reopens it with its
 * history, where the user unfollows; the partner sees it unread, and opening it clears the count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    private static String signUp(AppDriver app, String phone) {
        app.signIn(phone);
        // The uid is read from the session while signed in; signing out afterwards lets the other
        // account take over.
        String uid = AccountManager.getInstance().getSession().getUid();
        app.signOut();
        return uid;
    }

    private static void openChat(AppDriver app, String uid) {
        // The wait needs both profile requests answered, so the partner's name is loaded before
        // the test reads it.
        new CompassRequestBuilder(app.top(), "/chat").putString("userId", uid).putInt("ownerRoomID", -1).start();
        app.waitFor(ChatActivity.class);
        app.until("the partner's profile", () -> app.console().contains("/LiveUser/ContactsInfo -> 0")
                && app.console().contains("/Match/GetMatchUserInfo -> 0"));
    }

    private static void followShows(AppDriver app, int label) {
        app.until(app.top().getString(label), () -> app.top().getString(label)
                .contentEquals(((TextView) app.view(R.id.tvFollow)).getText()));
    }

    private static void send(AppDriver app, String text) {
        app.type(R.id.etMsg, text);
        app.click(R.id.btnSend);
        app.layout();
        // Needs the text followed by the " | " separator, so it matches only a shown entry that
        // ends with that text.
        app.until("the message " + text, () -> app.screenText().contains(text + " | "));
    }

    @Test
    public void chatWithAnotherUserThenTheMessagesTabReopensItAndThePartnerReadsIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            String partner = signUp(app, "13800002201");
            app.signIn("13800002202");
            openChat(app, partner);
            app.until("the partner and the first-chat tip", () -> {
                app.layout();
                return "用户2201".contentEquals(((TextView) app.view(R.id.tvNickname)).getText())
                        && app.screenText().contains(app.top().getString(R.string.first_chat_msg_tips));
            });

            // A send with the input still empty must leave the screen text unchanged, so nothing
            // is added.
            String before = app.screenText();
            app.click(R.id.btnSend);
            app.layout();
            assertEquals(before, app.screenText());
            send(app, "你好");
            send(app, "在吗");

            // The long press opens a popup, and its copy entry must put exactly that text on the
            // system clipboard.
            app.longClickText("你好");
            app.click(app.popup().findViewById(R.id.tvCopy));
            ClipboardManager clipboard = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            app.longClickText("你好");
            app.click(app.popup().findViewById(R.id.tvDelete));
            app.layout();
            // The deletion holds for this user: the reopened history below still lacks it, yet the
            // partner sees both messages.
            app.until("the message deleted", () -> !app.screenText().contains("你好 | "));

            app.click(R.id.tvFollow);
            app.until("followed", () -> app.console().contains("/User/followUser -> 0"));
            followShows(app, R.string.btn_followed);

            app.click(R.id.ivReport);
            app.until("the report sheet", () -> app.dialog() != null);
            app.click(R.id.tvReport);
            app.until("the report", () -> app.console().contains("/user/reportUser -> 0"));

            app.click(R.id.ivBack);
            app.waitFor(MainLiveActivity.class);
            app.clickText("消息");
            app.layout();
            app.until("the conversation", () -> app.screenText().contains("在吗 | "));
            app.clickText("在吗");
            app.waitFor(ChatActivity.class);
            app.layout();
            app.until("the history", () -> app.screenText().contains("在吗 | "));
            assertFalse(app.screenText().contains("你好 | "));
            followShows(app, R.string.btn_followed);
            app.run(900); // taps closer than 800 ms are dropped
            app.click(R.id.tvFollow);
            app.until("unfollowed", () -> app.console().contains("/User/cancelFollowUser -> 0"));
            followShows(app, R.string.btn_follow);
            app.click(R.id.ivBack);

            app.signOut();
            app.signIn("13800002201");
            app.clickText("消息");
            app.layout();
            // For the partner the row reads name, last message, a time, then 2 unread, one for
            // each message sent; the tab badge shows 2 as well.
            app.until("the unread conversation", () -> app.screenText().matches("(?s).*用户2202 \\| 在吗 \\| [^|]+ \\| 2 \\| .*"));
            assertTrue(app.screenText().contains("消息 | 2 | 我的"));
            app.clickText("在吗");
            app.waitFor(ChatActivity.class);
            app.layout();
            app.until("both messages", () -> app.screenText().contains("你好 | ") && app.screenText().contains("在吗 | "));
            app.click(R.id.ivBack);
            app.waitFor(MainLiveActivity.class);
            app.layout();
            // After reading, the field after the time is 删除 instead of a count, and the tab shows
            // no badge.
            app.until("the count cleared", () -> app.screenText().matches("(?s).*用户2202 \\| 在吗 \\| [^|]+ \\| 删除 \\| .*"));
            assertTrue(app.screenText().contains("消息 | 我的"));
        }
    }
}
