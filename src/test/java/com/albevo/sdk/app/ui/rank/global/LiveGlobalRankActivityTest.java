package com.albevo.sdk.app.ui.rank.global;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.lanrenex.base.compass.CompassRequestBuilder;

import com.albevo.live.KYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
public class LiveGlobalRankActivityTest {

    @Test
    public void theRouteOpensTheDailyCostRankListsItsMembersAndPagesUntilEmpty() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("getRankInfo")) {
                        return null;
                    }
                    asked.add(Arrays.toString(args));
                    LiveRoomDetail detail = new LiveRoomDetail();
                    List<LiveRoomDetail.LiveRoomMember> members = new ArrayList<>();
                    // The first page has four members and the cursor 4, the next one is empty.
                    String[] names = asked.size() == 1 ? new String[]{"甲", "乙", "丙", "丁"} : new String[0];
                    for (String name : names) {
                        LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
                        member.setAvatarUrl(name);
                        member.setUserId("u-" + name);
                        member.setSignature("100");
                        member.setRoles(new ArrayList<>());
                        members.add(member);
                    }
                    detail.setMembers(members);
                    detail.setMaxSeats(members.size());
                    detail.setLocked(!members.isEmpty());
                    return detail;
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
        new CompassRequestBuilder(RuntimeEnvironment.getApplication(), "/live/globalRank").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveGlobalRankActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LiveGlobalRankActivity> controller = Robolectric.buildActivity(LiveGlobalRankActivity.class, started).setup();
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = controller.get().findViewById(R.id.rankList);
            if (list != null) {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
            }
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first page, then the next one from the returned cursor; the empty page ends paging.
        assertEquals(List.of("[2, daily, 0, 0, 20]", "[2, daily, 0, 4, 20]"), asked);
        TextView fourth = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvIndex);
        assertEquals("04", fourth.getText().toString());
    }
}
