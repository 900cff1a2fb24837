/*
 * Drives the room pager activity with an intent that carries a room list and a channel name. The
 * pager gets an adapter only after an IM login result is posted on the bus. Code 0 builds one page
 * per room. A nonzero code shows its message as a toast and leaves the pager empty. An empty list
 * makes the activity finish and show a toast as soon as it is created.
 */
package com.albevo.sdk.app.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.event.ImLoginResult;
import com.albevo.sdk.basic.live.rtc.RtcContext;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.livemirror.LiveMirror;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The room pager: the room list it is opened with, the IM sign-in it waits for before showing
 * pages, and the page a room type gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomsActivityTest {

    /**
     * Runs before each test. It clears the application's killed flag and initialises the RTC
     * context with a fixed id and sign, so every activity is created from the same state.
     */
    @Before
    public void setUp() {
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        RtcContext.INSTANCE.init(RuntimeEnvironment.getApplication(), 1L, "sign");
    }

    /**
     * The activity reads both extras when it is created. KEY_LIST carries the rooms, and
     * KEY_CHANNEL carries the channel that the room state singleton later reports.
     */
    private static Intent roomsIntent(ArrayList<Parcelable> rooms) {
        return new Intent(RuntimeEnvironment.getApplication(), RoomsActivity.class)
                .putParcelableArrayListExtra(RoomsActivity.KEY_LIST, rooms)
                .putExtra(RoomsActivity.KEY_CHANNEL, "voice_feed");
    }

    @Test
    public void opensTheChosenRoomOnceImIsSignedIn() {
        LiveFeedItemModel room = new LiveFeedItemModel();
        room.setRoomID(7);
        room.setRoomType(10);
        ArrayList<Parcelable> rooms = new ArrayList<>();
        rooms.add(room);
        // The seat index starts at 3, so the later check for -1 proves that the loading page reset
        // it rather than the seat never being set.
        VoiceRoomModelSingle.IT.get().getRoomStatus().setSeatIndex(3);
        RoomsActivity activity = Robolectric.buildActivity(RoomsActivity.class, roomsIntent(rooms)).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);

        // The list is kept and the channel handed to the room state, but no page before IM is in.
        assertEquals("voice_feed", VoiceRoomModelSingle.IT.get().getChannel());
        // The rooms and the channel are already taken in, but the pager still has no adapter
        // because no login result has come yet.
        assertNull(pager.getAdapter());

        // A result with code 0 and an empty message is the case the activity answers by building
        // its pages.
        LiveMirror.get().post("imLoginResult", new ImLoginResult(0, ""));
        // The looper is moved on by 500 ms of virtual time instead of just being drained, so work
        // posted with a delay up to that long also runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        assertEquals(1, pager.getAdapter().getItemCount());
        // ViewPager2's fragment adapter tags each page fragment "f" followed by its item id, which
        // is how the first page is found here.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + pager.getAdapter().getItemId(0));
        assertTrue(page instanceof LiveRoomLoadingFragment);
        // The started loading page clears the seat left over from the room before.
        assertEquals(-1, VoiceRoomModelSingle.IT.get().getRoomStatus().getSeatIndex());
    }

    @Test
    public void aFailedImSignInShowsItsMessageAndNoPage() {
        LiveFeedItemModel room = new LiveFeedItemModel();
        room.setRoomType(10);
        ArrayList<Parcelable> rooms = new ArrayList<>();
        rooms.add(room);
        RoomsActivity activity = Robolectric.buildActivity(RoomsActivity.class, roomsIntent(rooms)).setup().get();

        // A nonzero code, 6014, carries the text that must show up unchanged as the toast.
        LiveMirror.get().post("imLoginResult", new ImLoginResult(6014, "not signed in"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("not signed in", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void anEmptyListClosesThePager() {
        // An empty room list is passed, so there is nothing to page through.
        RoomsActivity activity = Robolectric.buildActivity(RoomsActivity.class, roomsIntent(new ArrayList<>())).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_more_room), ShadowToast.getTextOfLatestToast());
    }
}
