package com.albevo.sdk.app.ui.profile.blacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.business.business.main.model.ContactsModel;
import com.albevo.sdk.business.business.main.model.FansFollowModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.main.repository.MainRepository;

/**
 * The blacklist pages through the main repository with the last id of the page before, and a
 * removed user leaves the list only after the server took it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListPresenterTest {

    @Test
    public void pagesWithTheLastIdAndRemovesThroughTheRepository() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        List<String> shown = new CopyOnWriteArrayList<>();
        MainRepository main = (MainRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainRepository.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + args[0]);
                    if (method.getName().equals("getFansFollowList")) {
                        ContactsModel page = new ContactsModel(1, new ArrayList<>());
                        page.setLastId("L" + requests.size());
                        return page;
                    }
                    return null;
                });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> main);
        AppContext.getInstance().init(new AppComponent() {
            @Override
            public ServiceRegistry getServiceRegistry() {
                return registry;
            }

            @Override
            public app.repository.RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });
        BlackListPresenter presenter = new BlackListPresenter(new BlackListView() {
            @Override
            public void onUserRemoved(FansFollowModel user) {
                shown.add("removed " + user.getUid());
            }

            @Override
            public void onRemoveError() {
                shown.add("remove error");
            }

            @Override
            public void onRefreshing() {
            }

            @Override
            public void onRefreshSuccess(ContactsModel data) {
                shown.add("page " + data.getLastId());
            }

            @Override
            public void onRefreshFailed(Throwable throwable) {
                shown.add("error");
            }

            @Override
            public void onLoadMoreSuccess(ContactsModel data) {
                shown.add("more " + data.getLastId());
            }

            @Override
            public void onLoadMoreFailed(Throwable throwable) {
                shown.add("error");
            }
        });

        presenter.load(true);
        await(shown, 1);
        presenter.load(false);
        await(shown, 2);
        FansFollowModel user = new FansFollowModel();
        presenter.removeUser(user);
        await(shown, 3);

        assertEquals(List.of("getFansFollowList ", "getFansFollowList L1", "removeContact " + user.getUid()), requests);
        assertEquals(List.of("page L1", "more L2", "removed " + user.getUid()), shown);
    }

    private static void await(List<String> list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
