package com.albevo.sdk.app.live.home.synthesize;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.LiveRoomView;
import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveSynthesizeStartPresenterTest {

    @Test
    public void aStartDeniedForMissingAuthHandsOffToTheHostAndAllowsARetry() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    throw new BusinessException(10014, "未认证");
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
        LiveRoomView host = UserSession.AppConfig.getLiveRoom();
        UserSession.AppConfig.setLiveRoom((LiveRoomView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LiveSynthesizeStartPresenter presenter = new LiveSynthesizeStartPresenter(new LiveSynthesizeCallback() {
            @Override
            public void configLoaded(RoomConfigModel model, boolean notifyChange) {
            }

            @Override
            public void configLoadedError(String message, Throwable throwable) {
            }
        });
        for (int round = 1; round <= 2; round++) {
            presenter.startLive(activity, "", 3);
            for (int i = 0; i < 100 && calls.size() < 2 * round; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        UserSession.AppConfig.setLiveRoom(host);
        assertEquals(List.of("getStartLiveResult 3", "showRules", "getStartLiveResult 3", "showRules"), calls);
    }
}
