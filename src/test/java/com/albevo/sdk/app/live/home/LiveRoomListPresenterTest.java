package com.albevo.sdk.app.live.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.business.business.live.model.PagedListModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
public class LiveRoomListPresenterTest {

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void settle(int count) throws InterruptedException {
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void roomPagesFollowTheReturnedCursorAndTimeAndFailuresReachTheView() throws Exception {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    asked.add(method.getName() + Arrays.toString(args));
                    if (asked.size() == 3) {
                        throw new IllegalStateException("offline");
                    }
                    PagedListModel page = new PagedListModel();
                    page.setItems(new ArrayList<>(List.of(new MultiModel(), new MultiModel())));
                    page.setPageIndex(asked.size() * 20);
                    page.setTotal(1700000000L + asked.size());
                    page.setHasMore(true);
                    return page;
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
        LiveRoomListPresenter presenter = new LiveRoomListPresenter(new RoomListView() {
            @Override
            public void onPullDownLoaded(List<MultiModel> data, boolean hasMore) {
                heard.add("down " + data.size() + " " + hasMore);
            }

            @Override
            public void onPullUpLoaded(List<MultiModel> data, boolean hasMore) {
                heard.add("up " + data.size());
            }

            @Override
            public void onPullError(boolean pullDown) {
                heard.add("error");
            }
        });

        presenter.refreshRooms("hot", 0);
        settle(1);
        presenter.loadMoreRooms("hot", 0);
        settle(2);
        presenter.loadMoreRooms("hot", 0);
        settle(3);

        // The next page starts from the returned cursor and the first tab's stored time.
        assertEquals(List.of("getLiveFeedPage[0, hot, 20, 0, 0]", "getLiveFeedPage[20, hot, 20, 0, 1700000001]",
                "getLiveFeedPage[40, hot, 20, 0, 1700000002]"), asked);
        assertEquals(List.of("down 2 true", "up 2", "error"), heard);
        assertEquals(40, VoiceRoomModelSingle.IT.get().getPageIndex());
    }
}
