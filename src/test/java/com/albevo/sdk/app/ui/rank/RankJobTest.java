/*
 * Checks the rank screens against gifts given by other accounts. Some accounts open rooms, others
 * enter and give one gift each, and then a last account opens the room rank or the global rank.
 * The test reads a page's rows by finding the fragment for a rank type and period, then flattening
 * its list's text. rows returns an empty string until the page and its adapter exist, so it can be
 * polled inside app.until. The second test also opens a row's profile and reaches the fans rank
 * through the banner's category page.
 */
package com.albevo.sdk.app.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.profile.other.OtherProfileActivity;
import com.albevo.sdk.app.ui.rank.global.LiveGlobalRankActivity;
import com.albevo.sdk.app.ui.rank.room.LiveRankActivity;
import com.albevo.sdk.app.ui.rank1.FansRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room rank and the global, charm and fans ranks, after gifts that other users gave. */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    /** The signed-in user enters the room from the live tab's grid and gives the gift once (the panel's preset count, 1). */
    private static void enterAndGive(AppDriver app, String room, String gift) {
        VoiceRoomSteps.enterFromHome(app, room);
        VoiceRoomSteps.seated(app);
        app.clickText("礼物");
        app.until("the gifts", () -> app.screenText().contains(gift));
        // The success count is taken before the tap, so the wait passes only on this gift's own
        // sendGift answer.
        int sent = count(app.console(), "/Room/sendGift -> 0");
        // The gift is picked by its name among the rows of the gift window, then giveGift sends
        // it.
        app.clickRow(app.window(), gift);
        app.click(R.id.giveGift);
        app.until("the gift sent", () -> count(app.console(), "/Room/sendGift -> 0") > sent);
    }

    /** Leaves the room (the close sheet's exit) and signs out. */
    private static void leave(AppDriver app) {
        app.top().onBackPressed();
        // Stepping lets the close sheet appear, so its exit label can be found by text before
        // signing out.
        app.step();
        app.clickText(app.top().getString(R.string.live_video_screen_exit));
        app.signOut();
    }

    /**
     * Counts literal occurrences of part: Pattern.quote stops characters such as / from acting as
     * regex syntax, and limit -1 keeps trailing empty pieces. For example, "a|b|" split on "|"
     * gives three pieces, a count of 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The list of the rank page shown for the rank type and period (the page fragment's arguments). */
    private static RecyclerView rankList(AppDriver app, int rankType, String period) {
        // Returns null while the page fragment or its view is missing; otherwise lays the list out
        // at 1080 by 1920 so that its rows become children that text() can walk.
        Fragment page = find(((FragmentActivity) app.top()).getSupportFragmentManager(), rankType, period);
        if (page == null || page.getView() == null) {
            return null;
        }
        RecyclerView list = page.getView().findViewById(R.id.rankList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Searches depth first through each fragment and, for fragments that are added, through their
     * child managers, matching both the periodType and rankType arguments. The -1 default means a
     * page without rankType never matches, and the first match found wins.
     */
    private static Fragment find(FragmentManager fm, int rankType, String period) {
        for (Fragment f : fm.getFragments()) {
            if (f.getArguments() != null && period.equals(f.getArguments().getString("periodType"))
                    && f.getArguments().getInt("rankType", -1) == rankType) {
                return f;
            }
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), rankType, period) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    /**
     * Walks the view tree in child order and appends each shown TextView's text followed by " | ",
     * so an empty but shown text still leaves a separator, as in "用户2685 |  | ID".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String rows(AppDriver app, int rankType, String period) {
        RecyclerView list = rankList(app, rankType, period);
        // A missing list or adapter also gives an empty string, so callers can keep polling until
        // an expected name appears.
        return list == null || list.getAdapter() == null ? "" : text(list);
    }

    @Test
    public void theRoomRankCountsOnlyTheGiftsGivenInTheRoom() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Two anchors open two rooms; the 2683 account gives only in the other room, so it
            // must not rank in this one.
            VoiceRoomSteps.openRoomAs(app, "13800002681", "榜单房");
            VoiceRoomSteps.openRoomAs(app, "13800002682", "别处房");
            app.signIn("13800002683");
            enterAndGive(app, "别处房", "跑车");
            leave(app);
            app.signIn("13800002684");
            enterAndGive(app, "榜单房", "玫瑰");
            leave(app);
            app.signIn("13800002685");
            enterAndGive(app, "榜单房", "棒棒糖");

            app.click(R.id.rankHint);
            app.waitFor(LiveRankActivity.class);
            // contribution (rank type 2), today: the two who gave here, the most first; not the one who gave elsewhere
            app.until("the room's givers", () -> rows(app, 2, "daily").contains("用户2684"));
            String givers = rows(app, 2, "daily");
            // A lower index is nearer the top, so the 2685 account must rank above the 2684
            // account.
            assertTrue(givers, givers.indexOf("用户2685") < givers.indexOf("用户2684"));
            // The row text runs nickname, an empty field, the ID label, another empty field, then
            // the value 10; the end-of-list text must also be present.
            assertTrue(givers, givers.contains("用户2685 |  | ID：100005 |  | 10 | ") && givers.contains("没有更多了"));
            assertFalse(givers, givers.contains("用户2683"));

            // The charm page is rank type 0, listing who received in this room: this room's anchor
            // and not the other room's.
            app.click(R.id.rbCharm);
            app.until("the room's charm", () -> rows(app, 0, "daily").contains("用户2681"));
            assertFalse(rows(app, 0, "daily"), rows(app, 0, "daily").contains("用户2682"));
            app.top().finish();
            // Finishing the rank screen returns to the room, which the shared home helper then
            // leaves.
            com.albevo.sdk.app.live.home.HomeJobTest.leaveRoom(app);
        }
    }

    @Test
    public void theGlobalCharmAndFansRanksListTheGiversAndReceiversAndARowOpensItsProfile() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // One anchor's room receives a gift from each of two accounts; a fourth account, which
            // gave nothing, views the ranks.
            VoiceRoomSteps.openRoomAs(app, "13800002691", "全站房");
            app.signIn("13800002692");
            enterAndGive(app, "全站房", "棒棒糖");
            leave(app);
            app.signIn("13800002693");
            enterAndGive(app, "全站房", "跑车");
            leave(app);
            app.signIn("13800002694");

            // the live home's rank entrance opens the global rank: the givers by value, today
            app.until("the rank entrance", () -> app.top().findViewById(R.id.rankEntrance) != null
                    && app.top().findViewById(R.id.rankEntrance).isShown());
            app.click(R.id.rankEntrance);
            app.waitFor(LiveGlobalRankActivity.class);
            app.until("the givers", () -> rows(app, 2, "daily").contains("用户2692"));
            String givers = rows(app, 2, "daily");
            // The 2693 account must rank above the 2692 account and a 520 value must appear; the
            // anchor gave nothing, so it is absent from the givers.
            assertTrue(givers, givers.indexOf("用户2693") < givers.indexOf("用户2692") && givers.contains("520 | "));
            assertFalse(givers, givers.contains("用户2691"));

            // the charm page: who received
            app.click(R.id.rbCharm);
            app.until("the charm", () -> rows(app, 0, "daily").contains("用户2691"));
            assertFalse(rows(app, 0, "daily").contains("用户2692"));

            // a row's user opens their profile
            RecyclerView list = rankList(app, 2, "daily");
            // Adapter position 0 is the top giver, so tapping its avatar must open the 2693
            // account's profile.
            app.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAvatar));
            app.waitFor(OtherProfileActivity.class);
            app.until("the profile", () -> app.screenText().contains("用户2693"));

            // the fans rank: the video category page's rank entrance (the live tab's banner opens that page)
            app.top().finish();
            // Closing the profile and then the global rank returns to the main screen, from which
            // the banner opens the category page.
            app.waitFor(LiveGlobalRankActivity.class).finish();
            app.waitFor(MainLiveActivity.class);
            com.albevo.sdk.app.live.home.HomeJobTest.tapBanner(app);
            app.waitFor(com.albevo.sdk.app.live.home.KyLiveClassifyActivity.class);
            app.until("the rank entrance", () -> app.top().findViewById(R.id.rankEntrance) != null
                    && app.top().findViewById(R.id.rankEntrance).isShown());
            app.click(R.id.rankEntrance);
            app.waitFor(FansRankActivity.class);
            // The fans rank must list the anchor 2691 and not the giver 2692.
            app.until("the fans rank", () -> app.screenText().contains("用户2691"));
            assertFalse(app.screenText(), app.screenText().contains("用户2692"));
        }
    }
}
