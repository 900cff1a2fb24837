package com.albevo.sdk.app.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * The chat title shows the partner's loaded profile; tapping follow sends the follow state for
 * that user and the button turns to "followed" when the change comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void followTapSendsTheStateForThePartnerAndRepaintsTheButton() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + args[0] + " " + args[1]);
                    return null;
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
        // a fresh start, not a restore after the process was killed
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_USER_ID, "2002");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        UserInfoModel2 partner = new UserInfoModel2();
        partner.setUserId("2002");
        partner.setNickname("小明");
        activity.onUserInfo(partner);
        TextView follow = activity.findViewById(R.id.tvFollow);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals(activity.getString(R.string.btn_follow), follow.getText().toString());

        follow.performClick();
        for (int i = 0; i < 50 && requests.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[setFollowState true 2002]", requests.toString());
        assertEquals(activity.getString(R.string.btn_followed), follow.getText().toString());
    }
}
