/*
 * Drives the app's karaoke flows end to end under Robolectric. Each test signs users in, creates
 * or joins a room through the screens with AppDriver, then checks what is shown, the room and song
 * singletons, and the backend calls logged in app.console(). The static helpers build on one
 * another: createKtvRoom opens the create screen, submits it and hands off to roomPage, which
 * waits for a ready KaraokRoomFragment and a live number. openSongCenter, tab, search and choose
 * then drive the song center from inside that room. VoiceRoomModelSingle and KaraokeSongState hold
 * the state the steps share; newProcess clears them, so a room survives into the next user's
 * session only on the backend.
 */
package com.albevo.sdk.app.karaok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.karaok.room.KaraokRoomFragment;
import com.albevo.sdk.app.karaok.room.createroom.KaraokeCreateRoomActivity;
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus;
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState;
import com.albevo.sdk.app.karaok.song.ui.LiveSongSearchActivity;
import com.albevo.sdk.app.karaok.song.ui.SongsChoosedCenterActivity;
import com.albevo.sdk.app.karaok.song.ui.SongsCommonListFragment;
import com.albevo.sdk.app.karaok.view.lrcview.LrcView;
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment;
import com.albevo.sdk.app.ui.room.RoomsActivity;
import com.albevo.sdk.basic.live.rtc.entity.SongInfo;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.compass.CompassRequestBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The KTV jobs from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KtvJobTest {

    /** Each test is a new start of the app: the room and song state of the test before are gone, as with a new process. */
    @Before
    public void newProcess() {
        // Static singletons outlive a test in the same JVM, so without these resets the last
        // test's room detail would leak in, and roomPage's live-number check could pass at once on
        // a stale room.
        VoiceRoomModelSingle.IT.get().fullReset(true);
        // The sing mode and the preparing song are cleared too, so song-turn checks start with no
        // singer and no song.
        KaraokeSongState.INSTANCE.resetSingSongMode();
        KaraokeSongState.INSTANCE.clearPreparingSong();
    }

    /**
     * 开播 → KTV: the create screen as the start-live answer opens it (LiveSynthesizeStartPresenter's
     * route and extras), the name typed, 创建, the microphone allowed.
     */
    static void openCreateScreen(AppDriver app) {
        // Starting the route from app.top() opens the create screen over whatever screen is
        // current; waitFor then answers that activity once it is up.
        new CompassRequestBuilder(app.top(), "/live/createKaraokeRoom")
                .putString("cover", "http://img.test.example/cover.png").putString("cate", "pop").start();
        app.waitFor(KaraokeCreateRoomActivity.class);
    }

    /**
     * The grant comes after the create tap, answering the microphone request that tap raises; the
     * room fragment is then found through roomPage.
     */
    static KaraokRoomFragment createKtvRoom(AppDriver app, String name) {
        openCreateScreen(app);
        app.type(R.id.createNameInput, name);
        app.click(R.id.createHome);
        app.grant();
        return roomPage(app);
    }

    /**
     * Both conditions are needed: the fragment can be ready before the room detail holds a live
     * number, and later steps read that number as the room's id. The second page(rooms) cannot be
     * null, because the wait already saw it non-null.
     */
    static KaraokRoomFragment roomPage(AppDriver app) {
        RoomsActivity rooms = app.waitFor(RoomsActivity.class);
        app.until("the KTV room entered", () -> page(rooms) != null
                && VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum() > 0);
        app.startServices();
        return page(rooms);
    }

    /**
     * Returns the first KaraokRoomFragment that reports itself ready, or null while none does,
     * which the callers' waits treat as "not yet".
     */
    private static KaraokRoomFragment page(FragmentActivity rooms) {
        for (Fragment f : rooms.getSupportFragmentManager().getFragments()) {
            if (f instanceof KaraokRoomFragment && ((KaraokRoomFragment) f).isFragmentReady()) {
                return (KaraokRoomFragment) f;
            }
        }
        return null;
    }

    /**
     * The user leaves the room and the app (its process ends), then opens it again and signs out:
     * the room stays open for others.
     */
    void leaveAndSignOut(AppDriver app) {
        // The order matters: the screens close first, newProcess then drops the singletons as a
        // process death would, and only then does the app launch again to the main screen. No
        // leave call is made, so the backend keeps the room open and the next user can find it in
        // the K歌 tab.
        app.closeScreens();
        newProcess();
        app.launch();
        app.waitFor(MainLiveActivity.class);
        app.signOut();
    }

    /** 点歌 in the lyric panel: the song center, on its 推荐 tab. */
    static SongsChoosedCenterActivity openSongCenter(AppDriver app) {
        // The song center is opened from the room's lyric panel, so a room must already be
        // entered.
        app.click(R.id.iv_choose_song);
        return app.waitFor(SongsChoosedCenterActivity.class);
    }

    /** The song center's tab (0 已点, 1 推荐, 2 我唱过的), swiped to; answers its list once it has loaded. */
    static RecyclerView tab(AppDriver app, int index) {
        // The pager is looked up on whichever screen is on top, so the song center must be the top
        // activity.
        ViewPager pager = app.top().findViewById(R.id.vpViewPager);
        pager.setCurrentItem(index);
        // One step lets the pager attach the page it was swiped to before that page is read.
        app.step();
        // The cast assumes every page of this pager is a RefreshFragment.
        RefreshFragment page = (RefreshFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // The wait ends on any state other than loading, so an empty tab also returns its list.
        app.until("the tab loaded", () -> page.getState() != RefreshFragment.STATE_LOADING);
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /** The user taps 点歌 on the row of each song in the list (推荐 or a search's results); each is queued. */
    static void choose(AppDriver app, RecyclerView list, String... names) {
        for (String name : names) {
            // split with limit -1 keeps trailing empty pieces, so the length is always the count
            // of successful choose lines plus one. A log holding two of them splits into 3 pieces,
            // and the wait below needs more than that.
            int queued = app.console().split("/Ktv/chooseSongZego -> 0", -1).length;
            // The toast count is taken before the tap so the wait can require a new toast, not an
            // old one.
            int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            // Without a measure and layout pass the list binds no view holders, and
            // findViewHolderForAdapterPosition would answer null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            assertTrue(name + " listed", rows(list).contains(name));
            // The index in rows(list) is used as the adapter position, which holds as long as each
            // adapter item is one row in the same order.
            app.click(list.findViewHolderForAdapterPosition(rows(list).indexOf(name)).itemView.findViewById(R.id.tvSongChoosed));
            // Both a new successful choose call and a new toast must appear before the next song
            // is tapped.
            app.until(name + " queued", () -> app.console().split("/Ktv/chooseSongZego -> 0", -1).length > queued
                    && org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
            app.run(50); // the song is saved in the background before the next tap: 我唱过的 orders the songs by the time each was chosen
        }
    }

    /** From the song center or a search's results (left first): 搜索歌曲或歌手, the keyword searched; answers the results once loaded. */
    static SongsCommonListFragment search(AppDriver app, String keyword) {
        // The search box is tapped only when the search screen is not already on top, so repeated
        // searches stay on one screen.
        if (!(app.top() instanceof LiveSongSearchActivity)) {
            app.click(R.id.flSongSearch);
        }
        FragmentManager screen = app.waitFor(LiveSongSearchActivity.class).getSupportFragmentManager();
        // When earlier results are shown, back first returns to the input view, where the new
        // keyword is typed.
        if (screen.findFragmentByTag("SongSearchResultTag") != null) {
            app.click(R.id.w_v_back);
        }
        app.type(R.id.w_v_edit, keyword);
        app.click(R.id.w_v_right);
        // The results fragment is found by its tag and must both exist and have left the loading
        // state; an empty result also ends the wait.
        app.until("the results", () -> screen.findFragmentByTag("SongSearchResultTag") instanceof SongsCommonListFragment
                && ((RefreshFragment) screen.findFragmentByTag("SongSearchResultTag")).getState() != RefreshFragment.STATE_LOADING);
        return (SongsCommonListFragment) screen.findFragmentByTag("SongSearchResultTag");
    }

    /** The songs chosen in the app: 点歌 opened, each song searched and chosen from its results, then the panel again. */
    static void chooseInApp(AppDriver app, String... names) {
        // Each name is searched and chosen from its own results, so a song missing from the 推荐 tab
        // can still be queued.
        openSongCenter(app);
        for (String name : names) {
            choose(app, search(app, name).requireView().findViewById(R.id.recyclerView), name);
        }
        // The first back leaves the results, and the second leaves the search screen for the song
        // center.
        app.click(R.id.w_v_back);
        app.click(R.id.w_v_back);
        app.waitFor(SongsChoosedCenterActivity.class);
    }

    /**
     * Reads the song names straight from the adapter's items in adapter order, not from the views
     * on screen; a missing adapter or item list gives an empty list.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter adapter = (com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter) list.getAdapter();
        // the rows' songs (a list that pages has a footer row too)
        for (int i = 0; adapter != null && adapter.getItems() != null && i < adapter.getItems().size(); i++) {
            // Each item is taken as a MultiModel whose data is a SongInfo; any other item type
            // would fail this cast.
            Object data = ((com.albevo.sdk.widgets.recycler.item.MultiModel) adapter.getItems().get(i)).getData();
            names.add(((SongInfo) data).getSong_name());
        }
        return names;
    }

    /**
     * Two users each create a room and leave it open; a third sees both in the K歌 tab and enters
     * the first one as a listener.
     */
    @Test
    public void theKtvTabListsTwoRoomsOfOthersAndTappingOneOpensIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002801");
            createKtvRoom(app, "周末K歌");
            leaveAndSignOut(app);
            app.signIn("13800002802");
            createKtvRoom(app, "夜曲K歌");
            leaveAndSignOut(app);
            app.signIn("13800002803");
            app.clickText("K歌");
            app.until("two KTV rooms", () -> app.screenText().contains("周末K歌") && app.screenText().contains("夜曲K歌"));
            app.clickText("周末K歌");
            KaraokRoomFragment room = roomPage(app);
            // The seat view is filled asynchronously, so the wait polls until all eight seats are
            // present.
            app.until("the seats", () -> room.getVoiceMicView().getData().size() == 8);
            assertEquals("周末K歌", VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveName());
            assertEquals("用户2801", VoiceRoomModelSingle.IT.get().getHostUser().getUserName());
            // Seat 0 holds the host who created the room.
            assertEquals("用户2801", room.getVoiceMicView().getData().get(0).getProtocolUserModel().getUserName());
            assertTrue(app.console().contains("/Room/joinLiveSession -> 0"));
            assertTrue(app.console().contains("/Live/CreateZegoToken -> 0"));
        }
    }

    @Test
    public void creatingAKtvRoomRefusesAnEmptyNameThenEntersIt() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002811");
            openCreateScreen(app);
            // No name has been typed yet, so this tap is the one that is refused.
            app.click(R.id.createHome);
            app.grant();
            assertEquals(AppDriver.app().getString(R.string.miss_room_name), app.toast());
            assertTrue(app.top() instanceof KaraokeCreateRoomActivity);

            app.type(R.id.createNameInput, "周末K歌");
            app.click(R.id.createHome);
            KaraokRoomFragment room = roomPage(app);
            assertTrue(app.console().contains("/Room/createLiveSession -> 0"));
            assertEquals("周末K歌", VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveName());
            // The creator is the host, so the host id matches the fragment's own uid.
            assertEquals(room.getSelfUid(), VoiceRoomModelSingle.IT.get().getHostUser().getUserID());
            app.until("the anchor's seat", () -> room.getVoiceMicView().findSeatByUserId(room.getSelfUid()) != null);
        }
    }

    /** A room created with the password switch on is locked: another user who taps it in the K歌 tab is refused. */
    @Test
    public void aKtvRoomCreatedWithAPasswordRefusesAnotherUserWithoutIt() throws Exception {
        // The first user creates the room with a password and leaves it open; the second taps it
        // without giving the password.
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002891");
            openCreateScreen(app);
            app.type(R.id.createNameInput, "私密K歌");
            // The password field is typed only after the switch is turned on.
            app.click(R.id.setPasswordSwitch);
            app.type(R.id.password, "135790");
            app.click(R.id.createHome);
            app.grant();
            roomPage(app);
            leaveAndSignOut(app);
            app.signIn("13800002892");
            app.clickText("K歌");
            app.until("the room", () -> app.screenText().contains("私密K歌"));
            app.clickText("私密K歌");
            // Both the logged join answer and the return to the main screen are awaited, since the
            // screen changes after the answer arrives.
            app.until("the join refused", () -> app.console().contains("/Room/joinLiveSession -> 10020")
                    && app.top() instanceof MainLiveActivity);
            assertEquals(AppDriver.app().getString(R.string.room_error), app.toast());
        }
    }

    @Test
    public void tappingTheCoverPicksAnotherFromTheGalleryAndCreatingUploadsIt() throws Exception {
        // The picked cover must upload before the room is made; here the upload fails, so no room
        // is created.
        try (AppDriver app = new AppDriver()) {
            // The photo is put in the gallery before sign-in so that the picker can offer it.
            AppDriver.galleryPhoto("ktv.png");
            app.signIn("13800002881");
            openCreateScreen(app);
            app.click(R.id.createCover);
            app.pickGalleryPhoto("ktv.png");
            KaraokeCreateRoomActivity create = app.waitFor(KaraokeCreateRoomActivity.class);
            // The cover view's image URL ending in the photo's file name shows the pick was
            // applied.
            app.until("the cover picked", () -> String.valueOf(AppDriver.imageUrl(create.findViewById(R.id.createCover))).endsWith("ktv.png"));

            // the picked photo goes to the object storage (which the stand-in refuses) before the room is made
            app.type(R.id.createNameInput, "周末K歌");
            app.click(R.id.createHome);
            app.grant();
            // The storage credentials call succeeds, and only then does the upload fail, as the
            // toast shows.
            app.until("the upload refused", () -> app.console().contains("/me/sts -> 0")
                    && AppDriver.app().getString(R.string.cover_upload_failed).equals(app.toast()));
            // No create call appears at all, so a failed upload stops the room from being made.
            assertFalse(app.console().contains("/Room/createLiveSession"));
        }
    }

    @Test
    public void songSearchFindsNameOrSingerRefusesAnEmptyKeywordAndKeepsTheHistory() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002821");
            createKtvRoom(app, "周末K歌");
            openSongCenter(app);
            app.click(R.id.flSongSearch);
            app.waitFor(LiveSongSearchActivity.class);
            // Submitting with nothing typed gives only the empty-keyword toast.
            app.click(R.id.w_v_right);
            assertEquals(AppDriver.app().getString(R.string.search_empty_tip), app.toast());

            // A song-name keyword yields exactly that one song.
            assertEquals(List.of("小幸运"), rows(search(app, "小幸运").requireView().findViewById(R.id.recyclerView)));
            // A singer keyword yields that singer's songs and no one else's.
            List<String> bySinger = rows(search(app, "周杰伦").requireView().findViewById(R.id.recyclerView));
            assertTrue(bySinger.containsAll(List.of("晴天", "稻香", "夜曲", "七里香")) && !bySinger.contains("小幸运"));
            SongsCommonListFragment none = search(app, "没有这首歌");
            assertEquals(RefreshFragment.STATE_EMPTY, none.getState());
            assertTrue(none.requireView().findViewById(R.id.commonEmptyView).isShown());
            // Leaving the results returns to the search screen, where both earlier keywords are
            // listed as history.
            app.click(R.id.w_v_back);
            app.until("the history", () -> app.screenText().contains("小幸运") && app.screenText().contains("周杰伦"));
        }
    }

    /** The key of the queued song of that name (the last key before its name), as another phone reads the room's queue. */
    private static String songKey(AppDriver app, String token, String liveNum, String name) {
        // The queue is read through another session's token, as a second phone in the room would
        // read it.
        String queue = app.request(token, "/Ktv/roomSongList", "live_num", liveNum);
        assertTrue(name + " queued", queue.contains("\"song_name\":\"" + name + "\""));
        // Only the text before the song's name is scanned, and the last key found is kept. For a
        // queue …"key":"11","song_name":"晴天"…"key":"12","song_name":"成都"… the prefix before 成都
        // holds 11 and 12, so 12 is returned. This relies on each entry's key coming before its
        // song_name.
        java.util.regex.Matcher key = java.util.regex.Pattern.compile("\"key\":\"(\\d+)\"")
                .matcher(queue.substring(0, queue.indexOf("\"song_name\":\"" + name + "\"")));
        String last = null;
        while (key.find()) {
            last = key.group(1);
        }
        return last;
    }

    @Test
    public void chosenSongsAreQueuedToppedDeletedAndCut() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002831");
            createKtvRoom(app, "周末K歌");
            openSongCenter(app);
            choose(app, tab(app, 1), "晴天", "稻香");
            choose(app, search(app, "夜曲").requireView().findViewById(R.id.recyclerView), "夜曲");
            choose(app, search(app, "七里香").requireView().findViewById(R.id.recyclerView), "七里香");
            app.click(R.id.w_v_back);
            app.click(R.id.w_v_back);
            app.waitFor(SongsChoosedCenterActivity.class);
            RecyclerView sung = tab(app, 2);
            // 我唱过的 lists the latest chosen song first, which is why choose waits between taps.
            app.until("the songs sung", () -> rows(sung).equals(List.of("七里香", "夜曲", "稻香", "晴天")));
            RecyclerView list = tab(app, 0);
            app.until("the queue", () -> rows(list).size() == 4);
            // The queue keeps the order in which the songs were chosen.
            assertEquals(List.of("晴天", "稻香", "夜曲", "七里香"), rows(list));

            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Row 3 is 七里香; after topping it lands at index 1, behind 晴天, which keeps index 0.
            app.click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvSongTop));
            app.until("七里香 on top", () -> rows(list).equals(List.of("晴天", "七里香", "稻香", "夜曲")));
            // The list is laid out again after each change so the holders are rebound to the new
            // rows before the next lookup.
            list.layout(0, 0, 1080, 1920);
            // Row 2 is now 稻香.
            app.click(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvSongDel));
            app.until("稻香 deleted", () -> rows(list).equals(List.of("晴天", "七里香", "夜曲")));
            list.layout(0, 0, 1080, 1920);
            // Play next on row 0 removes 晴天 from the queue.
            app.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPlayNext));
            app.until("晴天 cut", () -> rows(list).equals(List.of("七里香", "夜曲")));

            // another phone in the room chooses 成都, tops it, deletes 夜曲 and cuts 七里香: the open list follows each
            String other = app.signInElsewhere("13800002832");
            String liveNum = String.valueOf(VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum());
            // The second user joins the room first, then calls the song endpoints directly with
            // the same live number.
            app.request(other, "/Room/joinLiveSession", "room_num", liveNum);
            app.request(other, "/Ktv/chooseSongZego", "live_num", liveNum, "song_info", "{\"song_id\":\"cd1\",\"song_name\":\"成都\"}");
            app.until("成都 chosen elsewhere", () -> rows(list).equals(List.of("七里香", "夜曲", "成都")));
            // The key is read from the queue each time, because the song endpoints take a key, not
            // a name.
            app.request(other, "/Ktv/topSong", "live_num", liveNum, "value", songKey(app, other, liveNum, "成都"));
            app.until("成都 topped elsewhere", () -> rows(list).equals(List.of("七里香", "成都", "夜曲")));
            app.request(other, "/Ktv/delSong", "live_num", liveNum, "value", songKey(app, other, liveNum, "夜曲"));
            app.until("夜曲 deleted elsewhere", () -> rows(list).equals(List.of("七里香", "成都")));
            app.request(other, "/Ktv/cutSong", "live_num", liveNum, "value", songKey(app, other, liveNum, "七里香"));
            app.until("七里香 cut elsewhere", () -> rows(list).equals(List.of("成都")));
            assertTrue(app.console().contains("/Ktv/topSong -> 0"));
            assertTrue(app.console().contains("/Ktv/delSong -> 0"));
            assertTrue(app.console().contains("/Ktv/cutSong -> 0"));
        }
    }

    @Test
    public void theFirstSingersTurnStartsWithLyricsAndEnds() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002841");
            createKtvRoom(app, "周末K歌");
            chooseInApp(app, "后来", "小幸运");
            // Closing the song center puts the room back on top, and roomPage finds it again.
            app.top().finish();
            KaraokRoomFragment room = roomPage(app);
            app.until("the turn started", () -> app.console().contains("/Ktv/startSinging -> 0"));
            assertTrue(app.console().contains("/Ktv/getSongUrl -> 0"));
            // The lyric file is named by the song id of the song now being sung.
            app.until("the lyrics fetched", () -> app.console().contains("/Ktv/file/" + KaraokeSongState.INSTANCE.getSingSongMode().getSongInfo().getSong_id() + ".lrc -> 0"));
            // the panel counts three seconds down, then sings
            app.pass(3500);
            app.until("the song sung", () -> KaraokeSongState.INSTANCE.getSingSongMode().getStatus() == KaraokeStatus.START);
            LrcView lyrics = room.requireView().findViewById(R.id.lrcView);
            assertEquals(View.VISIBLE, lyrics.getVisibility());
            // Singing has just begun, so the lyric view sits on its first line.
            assertEquals("the first lyric line is on", 0, lyrics.getCurrentLine());
            assertTrue(((TextView) room.requireView().findViewById(R.id.tv_song_name)).getText().toString().contains("后来"));

            app.click(R.id.tv_cut_song);
            // The song info can be null between turns, so it is checked before its name is read.
            app.until("the next song's turn", () -> "小幸运".equals(KaraokeSongState.INSTANCE.getSingSongMode().getSongInfo() == null ? null
                    : KaraokeSongState.INSTANCE.getSingSongMode().getSongInfo().getSong_name()));
            assertTrue(app.console().contains("/Ktv/cutSong -> 0"));
        }
    }

    @Test
    public void aFreeGiftIsCountedDownReceivedAndSentToTheSinger() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002851");
            createKtvRoom(app, "周末K歌");
            chooseInApp(app, "晴天");
            leaveAndSignOut(app);
            app.signIn("13800002852");
            app.clickText("K歌");
            app.until("the room", () -> app.screenText().contains("周末K歌"));
            app.clickText("周末K歌");
            KaraokRoomFragment room = roomPage(app);
            app.until("the singer", () -> KaraokeSongState.INSTANCE.getSingSongMode().getUserInfo() != null);
            app.until("the free gift", () -> room.requireView().findViewById(R.id.freeGiftView) != null);
            assertTrue(app.console().contains("/freeGift/User -> 0"));
            // Six seconds pass so the gift's count-down can run out before a gift is received.
            app.pass(6000);
            app.until("a free gift received", () -> app.console().contains("/freeGift/ReceiveGift -> 0"));
            // the count shows once the app has the answer
            app.until("the count shown", () -> room.requireView().findViewById(R.id.tvFreeGiftCount).isShown());
            // Tapping the gift view sends the received gift to the singer.
            app.click(room.requireView().findViewById(R.id.freeGiftView));
            app.until("the gift sent", () -> app.console().contains("/freeGift/sendGift -> 0"));
        }
    }

    @Test
    public void aListenerWhoChoosesASongTakesASeatFirst() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002861");
            createKtvRoom(app, "周末K歌");
            leaveAndSignOut(app);
            app.signIn("13800002862");
            app.clickText("K歌");
            app.until("the room", () -> app.screenText().contains("周末K歌"));
            app.clickText("周末K歌");
            KaraokRoomFragment room = roomPage(app);
            app.until("the seats", () -> room.getVoiceMicView().getData().size() == 8);
            // As a listener without a seat, the tap leads to the microphone request and the seat
            // request instead of the song center.
            app.click(R.id.iv_choose_song);
            app.grant();
            app.clickText(AppDriver.app().getString(R.string.live_str_apply_mic));
            app.until("the seat taken", () -> room.getVoiceMicView().findSeatByUserId(room.getSelfUid()) != null);
            assertTrue(app.console().contains("/request_seat -> 0"));

            app.run(900); // the button takes one tap in 800 ms
            app.click(R.id.iv_choose_song);
            SongsChoosedCenterActivity center = app.waitFor(SongsChoosedCenterActivity.class);
            // The song center gets the room's live number and the audience role through its intent
            // extras.
            assertEquals(VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum(), center.getIntent().getIntExtra("liveNum", 0));
            assertEquals("audience", center.getIntent().getStringExtra("userRole"));
        }
    }

    @Test
    public void aChatMessageGoesOntoTheRoomsScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002871");
            createKtvRoom(app, "周末K歌");
            leaveAndSignOut(app);
            app.signIn("13800002872");
            app.clickText("K歌");
            app.until("the room", () -> app.screenText().contains("周末K歌"));
            app.clickText("周末K歌");
            KaraokRoomFragment room = roomPage(app);
            // The panel must know the room's id before a message can be sent.
            app.until("the panel", () -> room.getPanel() != null && room.getPanel().getRoomId() > 0);
            // Tapping the chat hint opens the input dialog, which the next wait watches for.
            app.clickText("说点什么…");
            app.until("the input", () -> app.dialog() != null);
            app.type(R.id.edit_text, "大家好");
            app.click(R.id.send);
            app.until("the message on screen", () -> app.screenText().contains("大家好"));
        }
    }
}
