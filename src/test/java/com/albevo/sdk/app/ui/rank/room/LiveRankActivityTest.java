package com.albevo.sdk.app.ui.rank.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.seatbottom.SeatDetailBottomFragment;
import com.albevo.sdk.business.business.live.model.LiveRoomDetail;
import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;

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

import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.login.model.UserProfile;
import app.repository.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class LiveRankActivityTest {

    private static void settle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRoomRankListsTheContributorsAndAVipOpensTheSeatSheet() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    if (method.getName().equals("getRankData")) {
                        LiveRoomDetail detail = new LiveRoomDetail();
                        LiveRoomDetail.LiveRoomMember member = new LiveRoomDetail.LiveRoomMember();
                        member.setAvatarUrl("甲");
                        member.setUserId("u1");
                        member.setVip(true);
                        member.setRoles(new ArrayList<>());
                        detail.setMembers(new ArrayList<>(List.of(member)));
                        return detail;
                    }
                    if (method.getName().equals("getLiveUserInfo")) {
                        LiveUserInfoModel info = new LiveUserInfoModel();
                        info.setTitle("甲的名字");
                        info.setNickName("u1");
                        info.setTags(new ArrayList<>());
                        info.setActions(new ArrayList<>());
                        return info;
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
        UserProfile me = new UserProfile();
        me.setUid("me");
        UserSession.AppConfig.setProfile(me);

        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRankActivity.launch(room, 9, 9, "audience", 1);
        LiveRankActivity activity = Robolectric.buildActivity(LiveRankActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null); i++) {
            settle();
            list = activity.findViewById(R.id.rankList);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("甲", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivAvatar).performClick();
        TextView name = null;
        for (int i = 0; i < 200 && (name == null || name.getText().length() == 0); i++) {
            settle();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SeatDetailBottomFragment && fragment.getView() != null) {
                    name = fragment.getView().findViewById(R.id.name);
                }
            }
        }
        assertEquals("getRankData[9, 2, daily, 0]", calls.get(0));
        assertEquals("getLiveUserInfo[9, u1]", calls.get(calls.size() - 1));
        assertEquals("甲的名字", name.getText().toString());
    }
}
