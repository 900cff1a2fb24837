package com.albevo.sdk.app.ui.profile.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.albevo.sdk.business.business.live.model.DiamondRechargeModel;
import com.albevo.sdk.business.business.live.model.LiveRechargeModel;
import com.albevo.sdk.business.business.live.model.PayChannelModel;
import com.albevo.sdk.business.business.live.model.RechargeAlipayOrderModel;
import com.albevo.sdk.business.business.main.model.UserProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.LiveRoomView;
import app.account.UserSession;
import app.live.base.AppComponent;
import app.live.base.AppContext;
import app.live.base.ServiceRegistry;
import app.live.repository.LiveRoomDataSource;

/**
 * Paying with Alipay creates the order, hands its order string to the host's payment, and an
 * unpaid answer ends in a pay error without confirming the order.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargePresenterTest {

    @Test
    public void anUnpaidAlipayOrderIsNotConfirmed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an app that opens alipays:// links is installed
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "AlipayActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, filter);

        List<String> calls = new CopyOnWriteArrayList<>();
        LiveRoomDataSource rooms = (LiveRoomDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomDataSource.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[1] + " " + args[2] + " " + args[3]);
                    RechargeAlipayOrderModel order = new RechargeAlipayOrderModel();
                    order.setData("order-string");
                    order.setTradeNo("T1");
                    return order;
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
        LiveRoomView host = (LiveRoomView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LiveRoomView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("checkPermission")) {
                        calls.add("pay " + args[1]);
                        return false;
                    }
                    return null;
                });
        LiveRoomView appHost = UserSession.AppConfig.getLiveRoom();
        UserSession.AppConfig.setLiveRoom(host);
        RechargePresenter presenter = new RechargePresenter(new RechargeView() {
            @Override
            public void onLoadSuccess(LiveRechargeModel balance) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public void onLoadUserInfoError() {
            }

            @Override
            public void onLoadUserInfoSuccess(UserProfileModel profileModel) {
            }

            @Override
            public void onPaySuccess() {
                calls.add("paid");
            }

            @Override
            public void onPayError() {
                calls.add("pay error");
            }
        });
        PayChannelModel channel = new PayChannelModel();
        channel.setChannelId(3);
        channel.setPaymentMethod("AlipayMobileApp");
        DiamondRechargeModel recharge = new DiamondRechargeModel();
        recharge.setDiamondId("d60");
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        try {
            presenter.pay(activity, channel, recharge, "wallet");
            for (int i = 0; i < 200 && calls.size() < 3; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            UserSession.AppConfig.setLiveRoom(appHost);
        }

        assertEquals(List.of("createRoomByGroup d60 AlipayMobileApp 3", "pay order-string", "pay error"), calls);
    }
}
