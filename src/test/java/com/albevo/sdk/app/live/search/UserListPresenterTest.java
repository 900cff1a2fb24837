package com.albevo.sdk.app.live.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.live.model.AltOptionPage;
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserListPresenterTest {

    /** What the view heard, in order. */
    private final List<String> heard = new ArrayList<>();
    /** The offsets the presenter asked the data source for. */
    private final List<Integer> asked = new ArrayList<>();
    private boolean failSearch;

    @Before
    public void setUp() {
        LiveRoomDataSource source = (LiveRoomDataSource) Proxy.newProxyInstance(
                LiveRoomDataSource.class.getClassLoader(), new Class<?>[]{LiveRoomDataSource.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("searchUsers")) {
                        asked.add((Integer) args[1]);
                        if (failSearch) {
                            throw new IllegalStateException("offline");
                        }
                        AltOptionPage page = new AltOptionPage();
                        page.setOptions(new ArrayList<>(List.of(new MultiModel())));
                        page.setPosition((Integer) args[1] + 20);
                        page.setSelected(true);
                        return page;
                    }
                    if (method.getName().equals("getUserRoomStatus")) {
                        throw new BusinessException(1, "对方不在房间");
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(
                ServiceRegistry.class.getClassLoader(), new Class<?>[]{ServiceRegistry.class},
                (proxy, method, args) -> source);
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
    }

    private void settle(int calls) throws InterruptedException {
        for (int i = 0; i < 100 && heard.size() < calls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagesFollowTheReturnedPositionAndFailuresReachTheView() throws Exception {
        UserListPresenter presenter = new UserListPresenter(new LiveSearchUserView() {
            @Override
            public void setItems(List<MultiModel> items, boolean hasMore) {
                heard.add("set " + items.size() + " " + hasMore);
            }

            @Override
            public void appendItems(List<MultiModel> items, boolean hasMore) {
                heard.add("append " + items.size());
            }

            @Override
            public void onPullError(boolean isRefresh) {
                heard.add("error refresh=" + isRefresh);
            }

            @Override
            public void showError(String error) {
                heard.add("room " + error);
            }

            @Override
            public void openUserRoom(UserRoomInfoModel model) {
                heard.add("open " + model.getUid());
            }
        });

        presenter.refresh("小明");
        settle(1);
        presenter.loadMore("小明");
        settle(2);
        failSearch = true;
        presenter.loadMore("小明");
        settle(3);
        presenter.requestRoomInfo("u9", 1);
        settle(4);

        assertEquals(List.of(0, 20, 40), asked);
        assertEquals(List.of("set 1 true", "append 1", "error refresh=false", "room 对方不在房间"), heard);
    }
}
