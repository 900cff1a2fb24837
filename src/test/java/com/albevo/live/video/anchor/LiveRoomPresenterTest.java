package com.albevo.live.video.anchor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.basic.http.servers.config.BusinessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomPresenterTest {

    private final List<String> viewCalls = new CopyOnWriteArrayList<>();

    private LiveRoomPresenter presenterOver(Function<Object[], Object> enterRoom, String token) {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) ->
                        method.getName().equals("enterRoom") ? enterRoom.apply(args) : token);
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceRegistry.class}, (proxy, method, args) -> rooms);
        com.albevo.sdk.basic.utils.AppContext.init(RuntimeEnvironment.getApplication());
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
        LiveRoomView view = (LiveRoomView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomView.class}, (proxy, method, args) -> {
                    viewCalls.add(method.getName() + " " + (args == null ? "" : args[args.length - 1]));
                    return null;
                });
        return new LiveRoomPresenter(view);
    }

    private void awaitViewCalls(int count) throws InterruptedException {
        for (int i = 0; i < 200 && viewCalls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void roomCheckTellsEndedLiveFromOtherErrors() throws Exception {
        presenterOver(args -> {
            throw new BusinessException(10018, "ended");
        }, null).loadRoomInfo(7);
        awaitViewCalls(1);
        presenterOver(args -> {
            throw new BusinessException(500, "busy");
        }, null).loadRoomInfo(8);
        awaitViewCalls(2);
        presenterOver(args -> true, null).loadRoomInfo(9);
        awaitViewCalls(3);
        assertEquals(List.of("liveHaveEnded 7", "roomError busy", "onRoomInfo "), viewCalls);
    }

    @Test
    public void emptyRefreshedTokenIsAnErrorOnlyWhenToastIsAsked() throws Exception {
        presenterOver(args -> true, "").refreshAgoraToken(3, true);
        awaitViewCalls(1);
        presenterOver(args -> true, "").refreshAgoraToken(4, false);
        awaitViewCalls(2);
        assertEquals(List.of("roomError token empty", "onAnchorAgoraToken "), viewCalls);
    }
}
