package com.albevo.sdk.app.ui.rank1;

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
public class FansRankActivityTest {

    @Test
    public void theFansRankPutsTheTopThreeInTheHeaderAndTheRestInTheList() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    asked.add(method.getName() + Arrays.toString(args));
                    LiveRoomDetail detail = new LiveRoomDetail();
                    List<LiveRoomDetail.LiveRoomMember> members = new ArrayList<>();
                    for (String name : new String[]{"甲", "乙", "丙", "丁", "戊"}) {
                        LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
                        member.setAvatarUrl(name);
                        member.setSignature("9");
                        member.setRoles(new ArrayList<>());
                        members.add(member);
                    }
                    detail.setMembers(members);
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
        new CompassRequestBuilder(RuntimeEnvironment.getApplication(), "/live/fansRank").start();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FansRankActivity activity = Robolectric.buildActivity(FansRankActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals("getRankInfo[0, daily, 0, 0, 20]", asked.get(0));
        assertEquals("甲", ((TextView) activity.findViewById(R.id.rvNick1)).getText().toString());
        assertEquals("04", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvIndex)).getText().toString());
        assertEquals("戊", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName)).getText().toString());
    }
}
