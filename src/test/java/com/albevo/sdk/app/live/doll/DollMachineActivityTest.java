package com.albevo.sdk.app.live.doll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.live.sdk.other.RechargeBottomFragment;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.gift.cache.GiftCache;
import com.albevo.sdk.business.business.live.model.DollConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class DollMachineActivityTest {

    @Test
    public void theMachineShowsItsPriceAndTooFewDiamondsOpenTheRechargeSheet() throws Exception {
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getDollConfig")) {
                        DollConfigModel config = new DollConfigModel();
                        config.setOneTimePrice("20");
                        return config;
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
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        GiftCache.getInstance().setRemainingCount(10);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DollMachineActivity.class)
                .putExtra("id", "doll1").putExtra("roomNum", "7");
        DollMachineActivity activity = Robolectric.buildActivity(DollMachineActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.tv_one_time_price);
        for (int i = 0; i < 200 && price.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("20 钻/次", price.getText().toString());

        activity.findViewById(R.id.iv_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeBottomFragment));
    }
}
