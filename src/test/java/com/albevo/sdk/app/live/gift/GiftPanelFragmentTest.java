package com.albevo.sdk.app.live.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.app.live.gift.widget.GiftTitleLayout;
import com.albevo.sdk.business.business.live.model.GroupInfo;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
public class GiftPanelFragmentTest {

    private static SeatModel seat(int index, String userId) {
        ProtocolUserModel user = new ProtocolUserModel();
        user.setUserID(userId);
        user.setUserName("name-" + userId);
        SeatModel seat = new SeatModel();
        seat.setIndex(index);
        seat.setProtocolUserModel(user);
        return seat;
    }

    @Test
    public void anEmptyCacheLoadsTheRoomsGiftsAndOtherSeatedUsersAreTargets() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    if (method.getName().equals("getCategoryGifts")) {
                        GroupInfo hot = new GroupInfo();
                        hot.setTitle("热门");
                        hot.setChildren(new ArrayList<>());
                        GiftCache.getInstance().putGift("hot", hot);
                        return GiftCache.getInstance();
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
        GiftCache.getInstance().clear();
        SeatsModel.getInstance().setSeatModels(new ArrayList<>(List.of(seat(0, "u1"), seat(1, "me"), seat(2, ""))));

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        room.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        GiftPanelFragment panel = new GiftPanelFragment();
        panel.showIn(room, 5, 0, new ProtocolUserModel(), "hot", 1, false);
        for (int i = 0; i < 200 && (panel.getView() == null
                || panel.getView().findViewById(R.id.loadingView).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("getCategoryGifts[5]", calls.get(0));
        GiftTitleLayout titles = panel.getView().findViewById(R.id.giftTitleLayout);
        assertEquals(List.of("hot", "package"), List.of(titles.getTitle(0), titles.getTitle(1)));
        ViewGroup mics = panel.getView().findViewById(R.id.mics);
        assertEquals(1, mics.getChildCount());
        assertEquals("hot", panel.getCurrentTab());
    }
}
