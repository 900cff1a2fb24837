package com.albevo.sdk.app.ui.profile.decorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.business.business.main.model.DisguiseModel;
import com.albevo.sdk.business.business.main.model.DisguisesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * A tab's next page is the one after the page last loaded; wearing and taking off a disguise go
 * to the room data source and report 2 and 1 to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DecoratePresenterTest {

    @Test
    public void pagesFollowTheLastPageAndWearAndTakeOffReport2And1() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        List<String> shown = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + args[0] + " " + args[1]);
                    if (method.getName().equals("getDisguiseList")) {
                        DisguisesModel page = new DisguisesModel();
                        // the paging base carries the current page in type
                        page.setType((Integer) args[1]);
                        return page;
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
            public app.repository.RepositoryProvider getRepositoryProvider() {
                return null;
            }
        });
        DecoratePresenter presenter = new DecoratePresenter(new DecorateView() {
            @Override
            public void showList(DisguisesModel list, boolean refresh) {
                shown.add("list " + refresh);
            }

            @Override
            public void showActionResult(String url, int action) {
                shown.add(url + " " + action);
            }

            @Override
            public void showToast(String message) {
                shown.add("toast");
            }

            @Override
            public void onGetDataError(Throwable e) {
                shown.add("error");
            }
        });
        DisguiseModel disguise = new DisguiseModel(7, "星光", "i.png", false, 30, 0, "30天");

        presenter.loadList(1, true);
        await(shown, 1);
        presenter.loadList(1, false);
        await(shown, 2);
        presenter.applyDecorate(1, disguise);
        await(shown, 3);
        presenter.removeDecorate(1, disguise);
        await(shown, 4);

        assertEquals(List.of("getDisguiseList 1 1", "getDisguiseList 1 2", "applyDisguise 1 7", "removeDisguise 1 7"),
                requests);
        assertEquals(List.of("list true", "list false", "i.png 2", "i.png 1"), shown);
    }

    private static void await(List<String> list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
