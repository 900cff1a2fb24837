package com.albevo.live.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.albevo.live.KYApplication;
import com.albevo.live.R;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelActivityTest {

    @After
    public void clearChannels() {
        RoomConfigModel.getInstance().reset();
    }

    @Test
    public void channelScreenPagesTheConfiguredChannelsAndLoadsTheShownChannelsRooms() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + " " + (a == null ? "" : a[1]));
                    PagedListModel page = new PagedListModel();
                    page.setItems(new ArrayList<>());
                    return m.getName().equals("getLiveFeedPage") ? page : null;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (p, m, a) -> rooms);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        RoomConfigModel.getInstance().addNormalUser(new NameValueModel("热门", "hot"));
        RoomConfigModel.getInstance().addNormalUser(new NameValueModel("交友", "friend"));
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);

        LiveChannelActivity activity = Robolectric.buildActivity(LiveChannelActivity.class).setup().get();
        for (int i = 0; i < 100 && asked.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("交友", pager.getAdapter().getPageTitle(1));
        // Only the shown channel asks for its rooms, under the channel's value.
        assertEquals(Set.of("getLiveFeedPage hot"), new HashSet<>(asked));
    }
}
