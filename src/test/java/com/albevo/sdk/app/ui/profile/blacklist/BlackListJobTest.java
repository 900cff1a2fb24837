/*
 * Drives the whole app through AppDriver to check blocking. Two accounts are signed up only so
 * their uids can be read. A third account signs in, opens a chat with each of them by route and
 * blocks them from the report sheet. It then opens the blacklist route, removes one entry, and
 * reopens the list to see that the removal was kept. Every wait reads the console of answered
 * requests, counting occurrences so that a later step cannot be satisfied by an earlier step's
 * success line.
 */
package com.albevo.sdk.app.ui.profile.blacklist;

import static org.junit.Assert.assertTrue;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.im.chat.ChatActivity;
import com.lanrenex.base.compass.CompassRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The blacklist: a user blocks two others from their chats' report sheet, finds both at
 * /live/blackList (no screen of the build opens that route: a link does) and unblocks one.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListJobTest {

    /**
     * Signs in once so the account exists and its uid can be read from the session, then signs out
     * so the next phone starts from no session; the returned uid is what the chat route takes as
     * userId.
     */
    private static String signUp(AppDriver app, String phone) {
        app.signIn(phone);
        String uid = AccountManager.getInstance().getSession().getUid();
        app.signOut();
        return uid;
    }

    /**
     * blocked is the number of blocks this run will have made once this call finishes. Splitting
     * the console on a success line with limit -1 gives one more piece than there are occurrences,
     * so length > blocked waits for at least that many ContactsInfo and blackListAdd answers. For
     * example, the second call, with blocked 2, needs two of each.
     */
    private static void blockFromChat(AppDriver app, String uid, int blocked) {
        new CompassRequestBuilder(app.top(), "/chat").putString("userId", uid).putInt("ownerRoomID", -1).start();
        app.waitFor(ChatActivity.class);
        // The chat counts as ready when it shows the first-chat tip or holds at least one message,
        // and when the partner's ContactsInfo answer has arrived, so the report tap acts on a
        // loaded partner.
        until(app, "the partner's profile", s -> app.console().split("/LiveUser/ContactsInfo -> 0", -1).length > blocked
                && (s.contains(app.top().getString(R.string.first_chat_msg_tips))
                || ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.recyclerView)).getAdapter().getItemCount() > 0));
        app.click(R.id.ivReport);
        app.until("the report sheet", () -> app.dialog() != null);
        app.click(R.id.tvBlack);
        app.until("the block", () -> app.console().split("/user/blackListAdd -> 0", -1).length > blocked);
        app.click(R.id.ivBack);
        app.waitFor(MainLiveActivity.class);
    }

    /**
     * Calls layout before reading the screen text on every try, so the predicate judges the
     * current view tree and not one left over from a previous pass.
     */
    private static void until(AppDriver app, String what, java.util.function.Predicate<String> screen) {
        app.until(what, () -> {
            app.layout();
            return screen.test(app.screenText());
        });
    }

    @Test
    public void blockTwoFromTheirChatsAndUnblockOne() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // The list shows each user by a nickname built from the last four digits of the phone,
            // which is what the blacklist assertions below look for.
            String first = signUp(app, "13800002511");
            String second = signUp(app, "13800002521");
            app.signIn("13800002531");
            blockFromChat(app, first, 1);
            blockFromChat(app, second, 2);

            new CompassRequestBuilder(app.top(), "/live/blackList").start();
            app.waitFor(BlackListActivity.class);
            until(app, "both blocked", s -> s.contains("用户2511") && s.contains("用户2521"));
            // Taps the delete button in the row holding the first user's nickname; the
            // confirmation dialog must be up before its positive button can be tapped.
            app.clickInRow("用户2511", R.id.tvDelete);
            app.until("the confirmation", () -> app.dialog() != null);
            app.click(R.id.tvPositive);
            // A plain contains is enough here, since this is the only unblock in the run.
            app.until("the unblock", () -> app.console().contains("/user/blackListDel -> 0"));
            until(app, "one blocked", s -> s.contains("用户2521") && !s.contains("用户2511"));

            // Leaving and reopening the route makes the screen load the list again, so the kept
            // state below comes from the server's getBlackList answer and not from the screen
            // removing a row locally.
            app.top().onBackPressed();
            app.waitFor(MainLiveActivity.class);
            new CompassRequestBuilder(app.top(), "/live/blackList").start();
            app.waitFor(BlackListActivity.class);
            until(app, "the list kept", s -> s.contains("用户2521") && !s.contains("用户2511"));
            assertTrue(app.console().contains("/user/getBlackList -> 0"));
        }
    }
}
