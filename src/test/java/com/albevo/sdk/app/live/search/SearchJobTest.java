/*
 * Drives the whole app through AppDriver to check live search. Other accounts open rooms with
 * VoiceRoomSteps, then a new account signs in, opens search from the live tab and searches users
 * and rooms. Tests wait on screen text and on counts of search requests written to the console.
 * The tests that enter a room close it with HomeJobTest.leaveRoom. Result lists are found by the
 * text they show rather than by their position among the result pager's children.
 */
package com.albevo.sdk.app.live.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.trtc.room.VoiceRoomSteps;
import com.albevo.sdk.app.ui.room.RoomsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the live tab's 搜索, over users and rooms that other users made. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    private static void openSearch(AppDriver app) {
        // The main screen is awaited first because the search button is found on it, then
        // LiveSearchActivity.
        app.waitFor(MainLiveActivity.class);
        app.click(R.id.navSearch);
        app.waitFor(LiveSearchActivity.class);
    }

    private static void search(AppDriver app, String keyword) {
        // Types into the search field and submits with the search bar's right-hand button.
        app.type(R.id.w_v_edit, keyword);
        app.click(R.id.w_v_right);
    }

    /** The result list that shows the marker (a row of users or of rooms), laid out as on a screen. */
    private static RecyclerView results(AppDriver app, String marker) {
        ViewPager pager = app.top().findViewById(R.id.resultViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            // A list qualifies only with an adapter and text containing the marker; otherwise null
            // is returned, so a caller's until keeps polling.
            if (list != null && list.getAdapter() != null && AppDriver.text(list).contains(marker)) {
                // Sized at 1080 by 1920 so the list lays out and binds rows, as HomeJobTest.grid
                // does.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        return null;
    }

    private static ViewGroup history(AppDriver app) {
        return app.top().findViewById(R.id.searchHistory);
    }

    private static int count(String text, String part) {
        // Same literal occurrence count as HomeJobTest.count: limit -1 keeps a match at the very
        // end counted.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void aKeywordFindsTwoUsersAndTwoRoomsPageByPageAndAFoundRoomOpens() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002651", "寻宝甲房");
            VoiceRoomSteps.openRoomAs(app, "13800002652", "寻宝乙房");
            app.signIn("13800002660");
            openSearch(app);

            // The keyword is the common start of both users' nicknames, so it matches both.
            search(app, "用户265");
            // the list asks for the page after the two and ends there, each user once
            app.until("the users found and the next page", () -> results(app, "UID：") != null
                    && count(app.console(), "/Search/UserSearch -> 0") == 2);
            // run lets the last page settle before the list's text is read.
            app.run(200);
            String users = AppDriver.text(results(app, "UID："));
            assertTrue(users, users.contains("用户2651 | UID：100001") && users.contains("用户2652 | UID：100002"));
            // The first user appearing once shows the empty second page appended nothing again.
            assertEquals(users, 1, count(users, "用户2651"));

            app.clickText(app.top().getString(R.string.live_search_room));
            app.run(300);
            // Switching to the room tab may send its own room search, so the baseline is taken
            // after a short run. The new keyword must then add two more requests: a page with
            // rooms and an empty next one.
            int roomSearches = count(app.console(), "/Search/RoomSearch -> 0");
            search(app, "寻宝");
            app.until("the rooms found and the next page", () -> results(app, "ID：5") != null
                    && count(app.console(), "/Search/RoomSearch -> 0") == roomSearches + 2);
            app.run(200);
            String rooms = AppDriver.text(results(app, "ID：5"));
            // Rooms show their name and full-width ID, 5001 and 5002 in the order the rooms were
            // opened.
            assertTrue(rooms, rooms.contains("寻宝甲房 | ID：5001") && rooms.contains("寻宝乙房 | ID：5002"));
            assertEquals(rooms, 1, count(rooms, "寻宝乙房"));

            app.bindable(VoiceRoomService.class);
            app.clickText("寻宝甲房");
            app.waitFor(RoomsActivity.class);
            // The opened room is the first one, with its owner's name on screen.
            app.until("the room found", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户2651"));
            com.albevo.sdk.app.live.home.HomeJobTest.leaveRoom(app);
        }
    }

    @Test
    public void aKeywordThatFindsNothingShowsTheEmptyPageAndAnEmptyOneIsRefused() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002661");
            openSearch(app);
            // A keyword of spaces only is refused with the empty-tip toast and sends no search
            // request at all.
            search(app, "  ");
            assertEquals(app.top().getString(R.string.search_empty_tip), app.toast());
            assertFalse(app.console().contains("/Search/"));

            search(app, "查无此人");
            // A keyword that matches nothing shows the no-data page and no user rows.
            app.until("the empty page", () -> app.screenText().contains(app.top().getString(R.string.no_data_empty)));
            assertFalse(app.screenText(), app.screenText().contains("UID："));
        }
    }

    @Test
    public void theHistoryIsShownSearchesAgainWhenTappedAndStaysClearedAfterReopening() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002662");
            openSearch(app);
            search(app, "旧词");
            app.until("the result", () -> app.console().contains("/Search/UserSearch"));
            app.top().onBackPressed();
            // Going back from the result shows the history with the keyword as its only entry.
            app.until("the history", () -> history(app).getChildCount() == 1);
            assertEquals("旧词 | ", AppDriver.text(history(app)));

            int searches = count(app.console(), "/Search/UserSearch");
            // Tapping the entry searches again, seen as at least one more UserSearch request.
            app.click(history(app).getChildAt(0));
            app.until("the search again", () -> count(app.console(), "/Search/UserSearch") > searches);
            app.top().onBackPressed();
            app.until("the history", () -> history(app).getChildCount() == 1 && history(app).isShown());
            app.run(300); // the history read that the page's return starts has answered (a clear before it is shown over)

            // Deleting hides the history. Finishing and reopening search must not bring it back,
            // which shows the clearing is kept.
            app.click(R.id.searchHistoryDelete);
            app.until("the history cleared", () -> !history(app).isShown());
            app.top().finish();
            openSearch(app);
            app.run(300);
            assertFalse(app.screenText(), history(app).isShown());
        }
    }

    @Test
    public void aFoundUserInARoomIsFollowedIntoIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            VoiceRoomSteps.openRoomAs(app, "13800002671", "跟随房");
            // A second room by another account exists, so reaching 5001 shows the follow picked
            // the found user's own room.
            VoiceRoomSteps.openRoomAs(app, "13800002673", "别的房");
            app.signIn("13800002672");
            openSearch(app);
            search(app, "用户2671");
            app.until("the user found", () -> results(app, "用户2671") != null);

            app.bindable(VoiceRoomService.class);
            // The followRoom view of the first result row is clicked. The room must then open, and
            // a UserCurrentRoom request must appear in the console.
            app.click(results(app, "用户2671").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followRoom));
            app.waitFor(RoomsActivity.class);
            app.until("the user's room", () -> app.screenText().contains("ID:5001") && app.screenText().contains("用户2671"));
            assertTrue(app.console().contains("/LiveUser/UserCurrentRoom -> 0"));
            com.albevo.sdk.app.live.home.HomeJobTest.leaveRoom(app);
        }
    }
}
