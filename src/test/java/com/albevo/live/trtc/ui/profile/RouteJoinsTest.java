package com.albevo.live.trtc.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.albevo.live.KYApplication;
import com.albevo.live.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.trtc.helper.MonitorLiveRoute;
import com.albevo.player.v2.ui.modules.dynamic.preview.DynamicVideoActivity;
import com.albevo.player.v2.ui.profile.setting.SettingsActivity;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.app.trtc.room.VoiceRoomService;
import com.albevo.sdk.app.ui.community.activity.UserDynamicDetailActivity;
import com.albevo.sdk.app.ui.profile.setting.DevActivity;
import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.account.UserSession;
import app.login.model.UserProfile;

/**
 * Routes that older screens open under their own paths reach the current screens: the seat
 * sheet's live-room button enters the room the shown user is in, and the settings' developer
 * entry opens the developer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJoinsTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void signOut() {
        AccountManager.getInstance().setSession(null);
        UserSession.AppConfig.setInRoom(false);
    }

    /** The services answer through fakes that record each call; the room source answers the user and the room. */
    private void fakeServices() {
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) ->
                        method.getReturnType().isInterface() ? fake(method.getReturnType()) : null);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return registry;
            }

            @Override
            public app.repository.RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
    }

    private Object fake(Class<?> type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            requests.add(method.getName() + " " + Arrays.toString(args));
            if (method.getReturnType() == LiveUserInfoModel.class) {
                LiveUserInfoModel user = new LiveUserInfoModel();
                user.setNickName("2002"); // the repository keeps the user id there
                user.setTags(new java.util.ArrayList<>());
                return user;
            }
            if (method.getReturnType() == UserRoomInfoModel.class) {
                UserRoomInfoModel room = new UserRoomInfoModel();
                room.setUserInRoom(true);
                room.setLiveRoomType(1);
                room.setRoomNum(8008);
                return room;
            }
            return null;
        });
    }

    private boolean await(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void seatSheetLiveRoomButtonEntersTheUsersRoom() throws Exception {
        fakeServices();
        UserProfile me = new UserProfile();
        me.setUid("1001");
        AccountManager.getInstance().setSession(me);
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        room.setTheme(R.style.AppTheme);
        ProtocolUserModel user = new ProtocolUserModel();
        user.setUserID("2002");
        SeatModel seat = new SeatModel();
        seat.setProtocolUserModel(user);
        SeatDetailBottomFragment.newInstanceForRoom(7, 7007, seat, "audience", "1001", null)
                .show(room.getSupportFragmentManager(), "seat");
        assertTrue(await("getLiveUserInfo"));

        room.getSupportFragmentManager().findFragmentByTag("seat").requireView()
                .findViewById(R.id.liveRoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(room).getNextStartedActivity();
        assertEquals(OtherRoomRoute.class.getName(), route.getComponent().getClassName());
        assertEquals("2002", route.getStringExtra("uid"));

        OtherRoomRoute other = Robolectric.buildActivity(OtherRoomRoute.class, route).setup().get();
        assertTrue(await("getUserRoomStatus [2002"));
        // the room-entry path asks the room check for the user's room number
        assertTrue(await("getLiveFeedItem [{"));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("getLiveFeedItem") && r.contains("room_num=8008")));
        assertTrue(other.isFinishing());
    }

    @Test
    public void settingsDeveloperEntryOpensTheDeveloperScreen() {
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(com.albevo.player.R.id.go_dev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void postVideoLeavesTheBackgroundRoomAndItsCommentsOpenThePostDetail() {
        fakeServices();
        UserSession.AppConfig.setInRoom(true);
        Intent intent = DynamicVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "file:///post.mp4", null,
                false, "42", "", "10", "1", "2", false);
        DynamicVideoActivity video = Robolectric.buildActivity(DynamicVideoActivity.class, intent).setup().get();

        Intent monitor = shadowOf(video).getNextStartedActivity();
        assertEquals(MonitorLiveRoute.class.getName(), monitor.getComponent().getClassName());
        Robolectric.buildActivity(MonitorLiveRoute.class, monitor).setup();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VoiceRoomService.class.getName(), stop.getComponent().getClassName());

        video.findViewById(com.albevo.player.R.id.tvComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(video).getNextStartedActivity();
        assertEquals(UserDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        UserDynamicDetailActivity page = Robolectric.buildActivity(UserDynamicDetailActivity.class, detail).create().get();
        page.getSupportFragmentManager().executePendingTransactions();
        assertEquals(42, page.getSupportFragmentManager().findFragmentById(R.id.flDynamicList)
                .requireArguments().getInt("user_dynamic_action_id"));
    }
}
