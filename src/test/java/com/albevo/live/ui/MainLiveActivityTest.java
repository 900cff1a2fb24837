package com.albevo.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.match.api.MatchApi;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.ui.main.LiveIndexActivity;
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainLiveActivityTest {

    @Test
    public void opensOnTheFirstPageInTheBuildAndExitsOnASecondBackPress() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        MatchApi match = (MatchApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MatchApi.class},
                (p, m, a) -> {
                    asked.add(m.getName());
                    return new UserMatchInitInfoModel();
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> m.getName().equals("getMatchApi") ? match : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        // Reached from the launch screen, so the app is not a fresh process.
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        MainLiveActivity main = Robolectric.buildActivity(MainLiveActivity.class).setup().get();

        // The live page is the first tab in the build, so it opens first. The match page reads
        // the user's match setup when first shown and again as it comes into view.
        assertEquals(LiveIndexActivity.TAB_LIVE, main.getCurrentTab());
        main.selectTab(LiveIndexActivity.TAB_MATCH);
        for (int i = 0; i < 200 && asked.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("getMatchInitInfo", "getMatchInitInfo"), asked);

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
