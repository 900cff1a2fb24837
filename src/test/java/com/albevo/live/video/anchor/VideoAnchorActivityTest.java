package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.live.R;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.albevo.sdk.business.business.live.model.UserBrief;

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

import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * Starting a video live opens the anchor's form filled from the start result; the start button
 * creates the room and its result starts the countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnchorActivityTest {

    private final NameValueModel outdoor = new NameValueModel("户外", "outdoor");

    @After
    public void tearDown() {
        // The shared config outlives the test.
        RoomConfigModel.getInstance().getManagerUsers().remove(outdoor);
    }

    @Test
    public void theStartResultFillsTheFormAndTheCreatedRoomStartsTheCountdown() throws Exception {
        KYApplication app = (KYApplication) RuntimeEnvironment.getApplication();
        com.albevo.sdk.basic.utils.AppContext.init(app);
        app.setKilled(false);
        RoomConfigModel.getInstance().addManagerUser(outdoor);
        List<String> created = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    created.add(method.getName() + " " + Arrays.toString(args));
                    UserBrief brief = new UserBrief();
                    brief.setCount(31);
                    brief.setLevel(7);
                    return brief;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> rooms);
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
        // The start result carries the form under its own field names (cover in liveId, name in
        // pushUrl, category in roomCover, notice in playUrl, start type in maxViewers).
        StartLiveResultModel result = new StartLiveResultModel();
        result.setLiveId("https://img.test.invalid/c.png");
        result.setPushUrl("周末夜聊");
        result.setRoomCover("outdoor");
        result.setPlayUrl("欢迎");
        result.setMaxViewers(1);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.AppConfig.startVideoLive(home, result);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoAnchorActivity.class.getName(), intent.getComponent().getClassName());

        VideoAnchorActivity anchor = Robolectric.buildActivity(VideoAnchorActivity.class, intent).setup().get();
        assertEquals("周末夜聊", ((EditText) anchor.findViewById(R.id.roomName)).getText().toString());
        assertEquals("户外", ((TextView) anchor.findViewById(R.id.category)).getText().toString());

        anchor.findViewById(R.id.startLive).performClick();
        TextView countdown = anchor.findViewById(R.id.countdown);
        for (int i = 0; i < 300 && countdown.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("createLiveRoom [https://img.test.invalid/c.png, 周末夜聊, 0, outdoor, 欢迎, , , 1]"), created);
        assertEquals("3", countdown.getText().toString());
    }
}
