package com.albevo.sdk.app.live.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.UserCard;
import com.lanrenex.base.compass.CompassRequestBuilder;

import com.albevo.live.KYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
public class LiveManagerActivityTest {

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRoomsManagersAreListedAndAConfirmedRemovalEmptiesTheList() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    if (method.getName().equals("getManagerList")) {
                        UserCard card = new UserCard();
                        card.setTitle("小管");
                        card.setBadge("u5");
                        card.setCover("2026-01-01");
                        card.setIcons(new ArrayList<>());
                        return new ArrayList<>(List.of(card));
                    }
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
            public RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });

        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        new CompassRequestBuilder(RuntimeEnvironment.getApplication(), "/liveManager").putInt2("roomID", 31).start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveManagerActivity activity = Robolectric.buildActivity(LiveManagerActivity.class, started).setup().get();
        RecyclerView managers = activity.findViewById(R.id.managers);
        for (int i = 0; i < 200 && managers.getAdapter() == null; i++) {
            settle(1);
        }
        managers.measure(0, 0);
        managers.layout(0, 0, 1080, 1920);
        View row = managers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小管", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvConfirm).performClick();
        for (int i = 0; i < 200 && activity.findViewById(R.id.emptyView).getVisibility() != View.VISIBLE; i++) {
            settle(1);
        }

        assertEquals(List.of("getManagerList[31, 0, 100]", "removeManager[31, u5]"), calls);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
