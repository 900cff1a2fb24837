package com.albevo.sdk.app.signature.match.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.match.api.MatchApi;

@RunWith(RobolectricTestRunner.class)
public class UserMatchActionPresenterTest {

    private final List<String> events = new ArrayList<>();

    private void settle(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startSendsTheGenderFilterAndAFailedCancelKeepsTheServerMessage() throws Exception {
        MatchApi api = (MatchApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MatchApi.class}, (p, m, a) -> {
            if (m.getName().equals("resetMatchInfo")) {
                throw new IllegalStateException("未在匹配中");
            }
            events.add(m.getName() + " " + a[0]);
            return null;
        });
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> m.getName().equals("getMatchApi") ? api : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
        UserMatchActionPresenter presenter = new UserMatchActionPresenter(new UserMatchActionView() {
            @Override
            public void onChangeMatchSuccess() {
                events.add("matching");
            }

            @Override
            public void onChangeMatchError(String errorMsg) {
                events.add("start error " + errorMsg);
            }

            @Override
            public void onClearMatchSuccess() {
                events.add("cleared");
            }

            @Override
            public void onClearMatchError(String errorMsg) {
                events.add("cancel error " + errorMsg);
            }
        });

        presenter.changeMatchStatus(1);
        settle(2);
        presenter.clearMatch();
        settle(3);

        assertEquals(List.of("setProgressState 1", "matching", "cancel error 未在匹配中"), events);
    }
}
