package com.albevo.sdk.app.karaok.room.createroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import app.account.UserSession;
import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.karaok.KtvTestServer;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Creating a KTV room: the form (cover, name, chosen category) goes to the KTV server as a new live
 * session, and once the room is created the screen leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class KaraokeCreateRoomActivityTest {

    @Test
    public void theFormCreatesTheRoomOnTheKtvServerAndTheScreenCloses() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RoomConfigModel.getInstance().addMicUser(new NameValueModel("流行", "pop"));
        KtvTestServer.use(path -> path.endsWith("createLiveSession")
                ? "{\"code\":0,\"data\":{\"roomNum\":31,\"liveNum\":7}}" : "{\"code\":0}");
        // Nobody signed in (the session outlives a test's app).
        UserSession.AppConfig.setProfile(null);
        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaraokeCreateRoomActivity.class)
                .putExtra("cover", "https://img.test.invalid/c.png").putExtra("name", "周末K歌").putExtra("cate", "pop");
        ActivityController<KaraokeCreateRoomActivity> controller =
                Robolectric.buildActivity(KaraokeCreateRoomActivity.class, intent).setup();
        KaraokeCreateRoomActivity activity = controller.get();
        assertEquals(1, activity.getLabels().getChildCount());
        assertTrue(activity.getLabels().getChildAt(0).isSelected());

        activity.findViewById(R.id.createHome).performClick();
        List<String> requests = KtvTestServer.requests;
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.get(0), requests.get(0).startsWith("/Room/createLiveSession room_type=2&live_cover=https"));
        assertTrue(requests.get(0), requests.get(0).contains("live_name=%E5%91%A8%E6%9C%ABK%E6%AD%8C"));
        assertTrue(requests.get(0), requests.get(0).contains("live_cate=pop"));
        assertTrue(activity.isFinishing());
        assertTrue(!activity.findViewById(R.id.createHome).isEnabled());
    }
}
