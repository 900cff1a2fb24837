package com.albevo.sdk.app.live.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.ui.main.LiveIndexActivity;
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel;
import com.albevo.sdk.business.business.live.model.NameValueModel;
import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * The main screen opens on the live tab, whose channel page (from the room config) loads its rooms
 * through the room list presenter and shows them; the KTV tab lists its rooms the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void liveTabShowsTheRoomsOfItsChannel() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (p, m, a) -> {
                    asked.add(m.getName() + Arrays.toString(a));
                    PagedListModel page = new PagedListModel();
                    List<MultiModel> items = new ArrayList<>();
                    for (int i = 1; i <= 2; i++) {
                        LiveFeedItemModel room = new LiveFeedItemModel();
                        room.setRoomID(i);
                        room.setRoomType(1);
                        room.setRoomName("房间" + i);
                        items.add(new MultiModel().setData(room).setMultiType(LiveFeedHolderCreator.TYPE_LIVE));
                    }
                    page.setItems(items);
                    return page;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (p, m, a) -> m.getName().equals("getLiveRoomDataSource") ? rooms : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        RoomConfigModel.getInstance().addNormalUser(new NameValueModel("热门", "hot"));
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);

        LiveIndexActivity main = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        assertEquals(LiveIndexActivity.TAB_LIVE, main.getCurrentTab());
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || asked.size() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = main.findViewById(R.id.recyclerView);
        }

        // The page reports the visit, and the voice live page (live type 1) asks for the "hot"
        // channel's first page of voice rooms.
        List<String> calls = new ArrayList<>(asked);
        Collections.sort(calls);
        assertEquals(List.of("getLiveFeedPage[0, hot, 20, 1, 0]", "reportBehavior[jump_live_page]"), calls);
        assertEquals(2, ((KyLiveFeedAdapter) list.getAdapter()).getDataCount());

        // The KTV tab builds its page from the same config and lists the "hot" KTV rooms (type 2).
        asked.clear();
        main.selectTab(LiveIndexActivity.TAB_KTV);
        for (int i = 0; i < 200 && asked.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("getLiveFeedPage[0, hot, 20, 2, 0]"), asked);
    }
}
