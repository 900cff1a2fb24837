package com.albevo.sdk.app.live.treasurebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.treasurebox.dialog.BuyKeyFragment;
import com.albevo.sdk.business.business.live.model.PairInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;
import app.repository.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class TreasureBoxActivityTest {

    @Test
    public void theBoxShowsTheKeyBalanceAndTooFewKeysOfferTheKeyShop() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    if (method.getName().equals("getActivityInfo")) {
                        PairInfoModel box = new PairInfoModel();
                        box.setCode(0);
                        return box;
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
        // Opened inside the running app (a fresh process would reopen the launch screen instead).
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TreasureBoxActivity.class)
                .putExtra("id", "box9").putExtra("roomNum", "7");
        TreasureBoxActivity activity = Robolectric.buildActivity(TreasureBoxActivity.class, intent).setup().get();
        TextView keys = activity.findViewById(R.id.tvKeysCount);
        for (int i = 0; i < 200 && keys.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.toString(), calls.contains("getActivityInfo[box9]"));
        assertEquals("0", keys.getText().toString());

        activity.findViewById(R.id.tvOpenOne).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.need_more_keys), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyKeyFragment));
    }
}
