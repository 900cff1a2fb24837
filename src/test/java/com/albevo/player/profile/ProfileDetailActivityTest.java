package com.albevo.player.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.R;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.business.business.user.model.ProfileData;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.google.android.material.tabs.TabLayout;
import com.lanrenex.base.livemirror.LiveMirrorBus;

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
import java.util.function.BooleanSupplier;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.login.model.UserProfile;
import app.user.repository.UserService;

@RunWith(RobolectricTestRunner.class)
public class ProfileDetailActivityTest {

    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void signOut() {
        AccountManager.getInstance().setSession(null);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MenuModel menu(String id, String name, String count) {
        MenuModel menu = new MenuModel();
        menu.setId(id);
        menu.setName(name);
        menu.setCount(count);
        return menu;
    }

    /** Answers /other/info with user u9 (9 fans, not followed, two tabs) and records each call. */
    private Object answer(String method, Object[] args) {
        asked.add(method + (args == null ? "" : " " + Arrays.toString(args)));
        if (!method.equals("getRelation")) {
            return null;
        }
        ProfileModel profile = new ProfileModel();
        profile.setUid("u9");
        profile.setNickname("小蓝");
        profile.setFans("9");
        profile.setFollows("2");
        ProfileData data = new ProfileData();
        data.setProfile(profile);
        data.setMenus(Arrays.asList(menu("dynamic", "动态", "3"), menu("like", "喜欢", "1")));
        return data;
    }

    /** Opens the detail of u9 for the signed-in user selfUid once its profile has loaded. */
    private ProfileDetailActivity open(String selfUid) throws Exception {
        Object users = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{UserService.class}, (p, m, a) -> answer(m.getName(), a));
        Object rooms = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LiveRoomDataSource.class}, (p, m, a) -> answer(m.getName(), a));
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ServiceRegistry.class},
                (p, m, a) -> m.getName().equals("getUserService") ? users : m.getName().equals("getLiveRoomDataSource") ? rooms : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AppComponent.class},
                (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        UserProfile self = new UserProfile();
        self.setUid(selfUid);
        AccountManager.getInstance().setSession(self);
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity.class).putExtra("uid", "u9");
        ProfileDetailActivity screen = Robolectric.buildActivity(ProfileDetailActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_user_name);
        idleUntil(() -> "小蓝".contentEquals(name.getText()));
        return screen;
    }

    @Test
    public void theDetailShowsTheUserAndFollowingSendsTheFollowAndCountsTheNewFan() throws Exception {
        ProfileDetailActivity screen = open("u1");
        TextView name = screen.findViewById(R.id.tv_user_name);

        assertTrue(asked.contains("getRelation [u9]"));
        assertEquals("小蓝", name.getText().toString());
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tab)).getTabCount());
        TextView follow = screen.findViewById(R.id.tv_edit);
        assertEquals(screen.getString(R.string.btn_follow), follow.getText().toString());

        follow.performClick();
        idleUntil(() -> asked.contains("setFollowState [true, u9]"));
        assertTrue(asked.contains("setFollowState [true, u9]"));
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals(screen.getString(R.string.btn_followed), follow.getText().toString());
    }

    @Test
    public void onOwnProfileALikedPostCountsOnTheLikeTab() throws Exception {
        ProfileDetailActivity screen = open("u9");
        LiveMirrorBus.getInstance().post("dynamicLikeChanged", new Pair<>("p1", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("喜欢 2", ((TabLayout) screen.findViewById(R.id.tab)).getTabAt(1).getText().toString());
    }
}
