package com.albevo.sdk.app.ui.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.trtc.helper.ImLoginRoute;
import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.CertificateModel;
import com.albevo.sdk.business.business.live.model.UserInfoModel2;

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
import app.live.repository.LiveRoomDataSource;
import app.login.model.UserProfile;

/**
 * The chat title shows the partner's loaded profile; tapping follow sends the follow state for
 * that user and the button turns to "followed" when the change comes back. The partner's profile is
 * asked for once the IM sign-in route reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    @After
    public void signOut() {
        AccountManager.getInstance().setSession(null);
    }

    private ChatActivity startChat() {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + Arrays.toString(args).replaceAll("[\\[\\],]", ""));
                    Class<?> type = method.getReturnType();
                    return type == UserInfoModel2.class ? partner() : type == CertificateModel.class ? new CertificateModel() : null;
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
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static UserInfoModel2 partner() {
        UserInfoModel2 partner = new UserInfoModel2();
        partner.setUserId("2002");
        partner.setNickname("小明");
        return partner;
    }

    private void awaitRequest(String request) throws InterruptedException {
        for (int i = 0; i < 50 && !requests.contains(request); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void imSignInRouteLoadsThePartnersProfile() throws Exception {
        UserProfile me = new UserProfile();
        me.setUid("1001");
        AccountManager.getInstance().setSession(me);
        ChatActivity activity = startChat();

        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImLoginRoute.class.getName(), route.getComponent().getClassName());
        Robolectric.buildActivity(ImLoginRoute.class, route.putExtra("sign", "im-sign")).setup();
        awaitRequest("getContactInfo 2002");
        assertTrue(requests.contains("getContactInfo 2002"));
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
    }

    @Test
    public void followTapSendsTheStateForThePartnerAndRepaintsTheButton() throws Exception {
        ChatActivity activity = startChat();
        activity.onUserInfo(partner());
        TextView follow = activity.findViewById(R.id.tvFollow);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals(activity.getString(R.string.btn_follow), follow.getText().toString());

        follow.performClick();
        awaitRequest("setFollowState true 2002");
        assertTrue(requests.contains("setFollowState true 2002"));
        assertEquals(activity.getString(R.string.btn_followed), follow.getText().toString());
    }
}
