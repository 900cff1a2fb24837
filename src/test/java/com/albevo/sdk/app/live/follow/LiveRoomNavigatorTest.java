/*
 * Calls LiveRoomNavigator.enterRoomByInfo with a room model and a followed user's id, then
 * inspects what it starts. setUp registers a local activity carrying the route annotation with
 * Robolectric's package manager, so the route has a component to resolve to. Each test then idles
 * the main looper, since the start may be posted. Afterwards it reads the next started activity or
 * the latest toast.
 */
package com.albevo.sdk.app.live.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.lanrenex.base.compass.annotation.Angle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomNavigatorTest {

    /**
     * Carries the route the navigator resolves for the room page; it has no body of its own.
     */
    @Angle(locations = "/live/audio/room")
    public static class RoomActivity extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ActivityInfo info = new ActivityInfo();
        info.name = RoomActivity.class.getName();
        info.packageName = app.getPackageName();
        // Without this entry the package manager would not know the activity, and the route would
        // resolve to nothing.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    /**
     * Only the room number and the type are set; everything else keeps the model's defaults.
     */
    private static UserRoomInfoModel room(int num, int type) {
        UserRoomInfoModel model = new UserRoomInfoModel();
        model.setRoomNum(num);
        model.setLiveRoomType(type);
        return model;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followingAUserIntoAKtvRoomOpensTheRoomPageWithThatRoomAlone() {
        // 42 is the followed user's id, and it comes back in the feed item below.
        LiveRoomNavigator.enterRoomByInfo(app, room(8801, 3), 42, LiveRoomNavigator.FOCUS_LIST);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("mixed", started.getStringExtra("channel"));
        assertEquals(LiveRoomNavigator.FOCUS_LIST, started.getStringExtra("source"));
        // The room is wrapped as a one-item list, so the room page gets that room alone.
        ArrayList<LiveFeedItemModel> rooms = (ArrayList<LiveFeedItemModel>) started.getSerializableExtra("dataList");
        assertEquals(1, rooms.size());
        assertEquals(8801, rooms.get(0).getOwnerRoomID());
        assertEquals(3, rooms.get(0).getRoomType());
        assertEquals(42, rooms.get(0).getFollowUserId());
    }

    @Test
    public void anUnknownRoomTypeOpensNothingAndSaysSo() {
        // The type, 9, is the only change from the first test, so both the missing activity and
        // the toast come from the type.
        LiveRoomNavigator.enterRoomByInfo(app, room(8801, 9), 42, LiveRoomNavigator.FOCUS_LIST);
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.albevo.sdk.app.R.string.live_room_default_on_ky),
                ShadowToast.getTextOfLatestToast());
    }
}
