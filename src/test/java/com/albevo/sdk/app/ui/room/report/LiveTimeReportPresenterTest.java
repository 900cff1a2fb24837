package com.albevo.sdk.app.ui.room.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albevo.sdk.business.business.live.model.ServerTimingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveTimeReportPresenterTest {

    private final List<String> requests = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 300 && durations.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachReportSendsBackTheServerTimeAndPeriodOfTheLastReply() throws Exception {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    requests.add(method.getName() + " " + args[0] + " " + args[1]);
                    return new ServerTimingInfo("17000" + requests.size(), 30L * requests.size());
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

        LiveTimeReportPresenter presenter = new LiveTimeReportPresenter(durations::add);
        presenter.startReportLiveTime();
        runUntil(1);
        presenter.startReportLiveTime();
        runUntil(2);

        assertEquals(List.of("getLiveReportTime 0 0", "getLiveReportTime 170001 30"), requests);
        assertEquals(List.of(30L, 60L), durations);
    }
}
