package com.albevo.sdk.app.live.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

import com.albevo.sdk.business.business.live.model.UserCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ManagerPresentersTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void settle(int count) throws InterruptedException {
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void selectedUsersAreAddedAsManagersAndAFailedRemovalReachesTheView() throws Exception {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    if (method.getName().equals("removeManager") && "bad".equals(args[1])) {
                        throw new IllegalStateException("offline");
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
        ManagerListPresenter list = new ManagerListPresenter(new ManagerView() {
            @Override
            public void onManagersLoaded(List<UserCard> users) {
                heard.add("loaded " + users.get(0).getBadge());
            }

            @Override
            public void onManagersEmpty() {
                heard.add("empty");
            }

            @Override
            public void onManagerRemoved(int adapterPosition) {
                heard.add("removed " + adapterPosition);
            }

            @Override
            public void onOperateError() {
                heard.add("error");
            }
        });
        AddManagerPresenter add = new AddManagerPresenter(new AddManagerCallback() {
            @Override
            public void added() {
                heard.add("added");
            }

            @Override
            public void addError(Throwable throwable) {
                heard.add("add failed");
            }
        });

        add.addManager(12, 1, "u8,u9");
        settle(1);
        list.removeManager(0, 12, "bad", 1);
        settle(2);

        assertEquals(List.of("updateManager [12, u8,u9]", "removeManager [12, bad]"), calls);
        assertEquals(List.of("added", "error"), heard);
    }
}
