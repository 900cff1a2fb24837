package com.albevo.sdk.app.live.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.LiveNotice;
import com.albevo.sdk.business.business.live.model.OptionPage;
import com.lanrenex.base.compass.CompassRequestBuilder;

import com.albevo.live.KYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class LiveSearchActivityTest {

    private static void settle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHistoryTagSearchesAgainAndTheResultPageAsksForRooms() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    switch (method.getName()) {
                        case "getLocalRecords":
                            LiveNotice history = new LiveNotice();
                            history.setNotice("派对");
                            history.setLink("");
                            return new ArrayList<>(List.of(history));
                        case "searchRooms":
                        case "searchUsers":
                            OptionPage page = new OptionPage();
                            page.setOptions(new ArrayList<>());
                            return page;
                        default:
                            return null;
                    }
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> rooms);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return registry;
            }

            @Override
            public RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });

        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        new CompassRequestBuilder(RuntimeEnvironment.getApplication(), "/live/search").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveSearchActivity activity = Robolectric.buildActivity(LiveSearchActivity.class, started).setup().get();
        ViewGroup history = activity.findViewById(R.id.searchHistory);
        for (int i = 0; i < 200 && history.getChildCount() == 0; i++) {
            settle();
        }
        history.getChildAt(0).performClick();
        for (int i = 0; i < 200 && !calls.toString().contains("searchRooms"); i++) {
            settle();
        }

        assertTrue(calls.toString(), calls.contains("saveSearchRecord[派对, ]"));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("searchRooms[派对, 0,")));
        assertEquals(LiveResultFragment.class,
                activity.getSupportFragmentManager().findFragmentByTag("liveResultTag").getClass());
    }
}
