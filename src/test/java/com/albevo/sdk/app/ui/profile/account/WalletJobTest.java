/*
 * Drives the wallet screen through AppDriver. A second user, acting only through requests, first
 * gives the wallet's owner a gift so there is income to show. The first Alipay payment attempt
 * finds no app to handle its link, shows a toast and sends no order. Once a handler is registered,
 * the order is sent but never paid, so no result is asked for and the balance is unchanged on
 * return.
 */
package com.albevo.sdk.app.ui.profile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

/**
 * The wallet from the mine tab, against the backend stand-in: the balances, the packages and pay
 * channels, a payment through Alipay that stays unpaid, and the first-recharge banner's offer.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /** The phone has the Alipay app: something answers its alipays:// link. */
    private static void installAlipay() {
        // Registers a ResolveInfo for exactly this ACTION_VIEW intent with Robolectric's package
        // manager, so a query for that link finds an activity; the package and class names only
        // fill the record.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    @Test
    public void balancesPackagesAnUnpaidAlipayOrderAndTheFirstRechargeOffer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002931");
            // on another phone: a user gives the wallet's owner a 10-diamond gift in their own room
            String other = app.signInElsewhere("13800002932");
            // The regex keeps only the digits after live_num, whether quoted or not; for example
            // ..."live_num":"123",... becomes 123. If live_num is missing, the whole reply is kept
            // unchanged.
            String room = app.request(other, "/Room/createLiveSession", "live_name", "送礼房", "room_type", "1")
                    .replaceAll(".*\"live_num\":\"?(\\d+).*", "$1");
            // The receiver is this phone's signed-in user, so the gift appears as that user's
            // income.
            app.request(other, "/Room/sendGift", "live_num", room, "gift_id", "2", "gift_num", "1",
                    "receive_uids", UserSession.AppConfig.getUid());
            app.clickText("我的");
            app.until("the wallet row", () -> app.top().findViewById(R.id.llWallet) != null
                    && app.top().findViewById(R.id.llWallet).isShown());
            app.click(R.id.llWallet);
            app.waitFor(WalletActivity.class);
            app.until("the packages", () -> app.screenText().contains("30元"));
            // The screen text must start with a balance of 1000 and then an income of 10, as soon
            // as both requests have answered.
            app.until("the balance and the income", () -> app.screenText().startsWith("1000 | 钻石 | 10 | "));
            assertTrue(app.screenText().contains("支付宝"));
            assertEquals(View.VISIBLE, app.view(R.id.ivUserFirstChargeAction).getVisibility());

            // Selects the 30元 package and then the Alipay channel by their row text before paying.
            app.clickRow(app.view(R.id.rechargeList), "30元");
            app.clickRow(app.view(R.id.rechargeList), "支付宝");
            app.click(R.id.recharge);
            assertEquals(AppDriver.app().getString(R.string.need_install_alipay), app.toast());
            // The install check comes before any request, so no recharge order has been submitted
            // yet.
            assertFalse(app.console().contains("/Live/SubmitRechargeOrder"));

            installAlipay();
            app.click(R.id.recharge);
            app.until("the order", () -> app.console().contains("/Live/SubmitRechargeOrder -> 0"));
            app.until("the payment's end", () -> app.view(R.id.loading).getVisibility() == View.GONE);
            // The payment was left unpaid, so the screen never asks for its result.
            assertFalse(app.console().contains("/Live/GetRechargeResult"));
            app.top().onBackPressed();
            app.step();
            app.click(R.id.llWallet);
            app.waitFor(WalletActivity.class);
            // Reopening the wallet shows the same 1000 balance, since nothing was paid.
            app.until("the balance", () -> app.screenText().startsWith("1000 | "));

            app.click(R.id.ivUserFirstChargeAction);
            // The first-recharge banner opens its offer for the 30元 tier, which lists its gifts.
            app.until("the first-recharge offer", () -> app.screenText().contains("30元档"));
            assertTrue(app.screenText().contains("棒棒糖*5"));
        }
    }
}
