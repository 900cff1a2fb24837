package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.live.business.model.StickerGroup;
import com.albevo.live.video.anchor.beauty.StickerListPresenter;
import com.albevo.live.video.anchor.beauty.StickerListView;
import com.galravan.appbase.resource.StickerResource.StickerConfigItem;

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

@RunWith(RobolectricTestRunner.class)
public class StickerListPresenterTest {

    @Test
    public void serverTabPagesWithTheCursorOfTheLastPage() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        List<String> shown = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + args[0] + " " + args[1] + " " + args[2]);
                    StickerConfigItem item = new StickerConfigItem("s" + requests.size(), "icon", "name", "url");
                    item.setLastId("c" + requests.size());
                    return List.of(item);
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
        StickerListPresenter presenter = new StickerListPresenter(new StickerListView() {
            @Override
            public void showStickers(boolean firstPage, StickerGroup stickers) {
                shown.add(firstPage + " " + stickers.getItems().get(0).getId());
            }

            @Override
            public void onError() {
                shown.add("error");
            }
        });

        presenter.loadStickers(5, true);
        await(shown, 1);
        presenter.loadStickers(5, false);
        await(shown, 2);
        presenter.loadStickers(5, true);
        await(shown, 3);

        assertEquals(List.of("getStickerList 5 0 20", "getStickerList 5 c1 20", "getStickerList 5 0 20"), requests);
        assertEquals(List.of("true s1", "false s2", "true s3"), shown);
    }

    private static void await(List<String> list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
