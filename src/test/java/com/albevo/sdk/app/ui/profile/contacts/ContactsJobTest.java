/*
 * These tests cover follows and fans through the mine tab, with several accounts signed in one
 * after another on a single AppDriver. signUp creates an account and returns its uid.
 * followFromChat follows that uid from a chat opened directly by route. openList opens the follows
 * or fans list. The local until lays the views out before each check of the screen text. Progress
 * is confirmed by counting successful backend calls in app.console(), so the follows argument must
 * match how many follows this run has already made.
 */
package com.albevo.sdk.app.ui.profile.contacts;

import static org.junit.Assert.assertFalse;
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
 * Follows and fans from the mine tab: a user follows two others from their chats, sees both under
 * follows, unfollows one; one of them sees the user among its fans and follows back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    /**
     * Signing in once is enough to have an account. Its uid is read from the AccountManager
     * session before signing out.
     */
    private static String signUp(AppDriver app, String phone) {
        app.signIn(phone);
        String uid = AccountManager.getInstance().getSession().getUid();
        app.signOut();
        return uid;
    }

    public static void followFromChat(AppDriver app, String uid, int follows) {
        // The chat is opened by route with the partner's uid and an ownerRoomID of -1, not by
        // tapping through the UI.
        new CompassRequestBuilder(app.top(), "/chat").putString("userId", uid).putInt("ownerRoomID", -1).start();
        app.waitFor(ChatActivity.class);
        // the history (or a new chat's tip) shows once the partner's profile is in (a tap before it follows no one)
        until(app, "the partner's profile", s -> app.console().split("/LiveUser/ContactsInfo -> 0", -1).length > follows
                && (s.contains(app.top().getString(R.string.first_chat_msg_tips))
                || ((androidx.recyclerview.widget.RecyclerView) app.view(R.id.recyclerView)).getAdapter().getItemCount() > 0));
        app.click(R.id.tvFollow);
        // A split yields occurrences plus one, so a length greater than follows means at least
        // follows successful follows. The second call passes 2 and waits for two. The ContactsInfo
        // check above counts the same way.
        app.until("the follow", () -> app.console().split("/User/followUser -> 0", -1).length > follows);
        app.click(R.id.ivBack);
        app.waitFor(MainLiveActivity.class);
    }

    private static void openList(AppDriver app, int entry) {
        app.clickText("我的");
        // The list's entry view must exist and be shown before it is clicked.
        app.until("the profile", () -> app.top().findViewById(entry) != null && app.top().findViewById(entry).isShown());
        app.click(entry);
        app.waitFor(ContactsListActivity.class);
    }

    private static void until(AppDriver app, String what, java.util.function.Predicate<String> screen) {
        // Laying out before every read lets rows bound after data arrive show up in screenText.
        app.until(what, () -> {
            app.layout();
            return screen.test(app.screenText());
        });
    }

    @Test
    public void followTwoUnfollowOneAndAFanFollowsBack() throws Exception {
        try (AppDriver app = new AppDriver()) {
            String first = signUp(app, "13800002411");
            String second = signUp(app, "13800002421");
            app.signIn("13800002431");
            followFromChat(app, first, 1);
            followFromChat(app, second, 2);

            openList(app, R.id.rlFollow);
            until(app, "both followed", s -> s.contains("用户241.. | ") && s.contains("用户242.. | "));
            // Tapping the row's follow button on a followed user asks for confirmation, which the
            // sure button accepts.
            app.clickInRow("用户241..", R.id.isMutualFollow);
            app.clickText(app.top().getString(R.string.sure));
            app.until("the unfollow", () -> app.console().contains("/User/cancelFollowUser -> 0"));
            app.top().onBackPressed();
            app.waitFor(MainLiveActivity.class);
            openList(app, R.id.rlFollow);
            until(app, "one followed", s -> s.contains("用户242.. | ") && !s.contains("用户241.. | "));
            app.top().onBackPressed();

            app.signOut();
            app.signIn("13800002421");
            openList(app, R.id.rlFans);
            // Before following back, the fan's row shows 关注. After the tap it must show 互相关注.
            until(app, "the fan", s -> s.contains("用户243.. | 0 | 关注 | "));
            app.clickInRow("用户243..", R.id.isMutualFollow);
            until(app, "following back", s -> s.contains("用户243.. | 0 | 互相关注 | "));
            assertTrue(app.console().contains("/User/followUser -> 0"));
            // The first user never followed this account, so it must not appear among the fans.
            assertFalse(app.screenText().contains("用户241.."));
        }
    }

    @Test
    public void aFailedFirstLoadOfTheFollowsShowsARetryThatLoadsThem() throws Exception {
        try (AppDriver app = new AppDriver()) {
            String followed = signUp(app, "13800002441");
            app.signIn("13800002451");
            followFromChat(app, followed, 1);
            app.clickText("我的");
            app.until("the profile", () -> app.top().findViewById(R.id.rlFollow) != null
                    && app.top().findViewById(R.id.rlFollow).isShown());

            // the network drops, and the user opens the follows: the list fails with a retry
            int port = app.backend.port();
            app.backend.stop();
            app.click(R.id.rlFollow);
            app.waitFor(ContactsListActivity.class);
            app.until("the error", () -> app.top().findViewById(R.id.refreshRetry) != null
                    && app.top().findViewById(R.id.refreshRetry).isShown());

            // the network is back: the retry loads the followed user
            app.backend.start(port);
            // After the restart, the retry view reloads the list, which must now show the user
            // followed earlier.
            app.click(R.id.refreshRetry);
            until(app, "the followed user", s -> s.contains("用户244.. | "));
        }
    }
}
