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
public class SaveUserMatchInfoPresenterTest {

    private final List<String> events = new ArrayList<>();

    private void useMatchApi(MatchApi api) {
        ServiceRegistry registry = (ServiceRegistry) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ServiceRegistry.class}, (p, m, a) -> m.getName().equals("getMatchApi") ? api : null);
        AppContext.getInstance().init((AppComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AppComponent.class}, (p, m, a) -> m.getName().equals("getServiceRegistry") ? registry : null));
    }

    private void runUntil(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachFieldGoesToItsMatchCallAndAFailureKeepsTheServerMessage() throws Exception {
        useMatchApi((MatchApi) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MatchApi.class}, (p, m, a) -> {
            if (m.getName().equals("setSignature")) {
                throw new IllegalStateException("签名含敏感词");
            }
            events.add(m.getName() + " " + List.of(a));
            return null;
        }));
        SaveUserMatchInfoPresenter presenter = new SaveUserMatchInfoPresenter(new SaveUserMatchInfoView() {
            @Override
            public void onSaveMatchInfoSuccess() {
                events.add("saved");
            }

            @Override
            public void onSaveMatchInfoError(String message) {
                events.add("error " + message);
            }
        });

        presenter.saveGender(1);
        runUntil(2);
        presenter.saveLocation("广东", "广州");
        runUntil(4);
        presenter.saveSignature("你好");
        runUntil(5);

        assertEquals(List.of("setGender [1]", "saved", "setLocation [广东, 广州]", "saved", "error 签名含敏感词"), events);
    }
}
