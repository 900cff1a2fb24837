/*
 * Signs in through AppDriver and opens the user agreement via openAgreement, which goes from the
 * mine tab through settings. The first test checks that the page's URL carries the session's uid
 * and access token as cookies. It also checks that the object registered as "bridge" returns the
 * user's info, retitles the screen, and opens an in-app link in a new WebActivity with the same
 * cookies. The second test checks that a link sent as JSON opens exactly one new page.
 */
package com.albevo.live.player.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.widget.webview.WrapWebView;
import com.albevo.sdk.app.ui.profile.setting.LiveSettingsActivity;
import com.albevo.sdk.app.widget.barview.TitleBar;
import com.tencent.smtt.sdk.CookieManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web page of the app (settings' 用户协议) opens with the signed-in user's cookies, and the page's
 * script reaches the app through the bridge: the user's info, the page title, and a link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    @Test
    public void aWebPageGetsTheUsersCookiesAndItsBridgeCallsReachTheApp() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003021");
            WebActivity page = openAgreement(app);
            // The agreement row loads this address in the test setup, so cookies are read for it
            // from the cookie store.
            String url = "http://h5.test.example/user-agreement";
            WrapWebView web = AppDriver.findView(page.getWindow().getDecorView(), WrapWebView.class);
            String cookies = CookieManager.getInstance().getCookie(url);
            String uid = AccountManager.getInstance().getSession().getUid();
            // The cookie string serves as the failure message, so a failed check shows what was
            // actually set.
            assertTrue(cookies, cookies.contains("uid=" + uid));
            assertTrue(cookies, cookies.contains("access_token=" + AccountManager.getInstance().getSession().getAccessToken()));

            // What the page's script calls on window.bridge.
            WebBridge bridge = (WebBridge) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("bridge");
            assertEquals(uid, new JSONObject(bridge.getUserInfo()).getString("uid"));
            bridge.setTitle("用户协议");
            // One step lets the title set through the bridge reach the screen before its text is
            // read.
            app.step();
            assertTrue(app.screenText().contains("用户协议"));
            bridge.openPage("klxq://web?web_url=http://h5.test.example/task");
            app.until("the linked page", () -> app.top() instanceof WebActivity && app.top() != page);
            assertTrue(CookieManager.getInstance().getCookie("http://h5.test.example/task").contains("uid=" + uid));
        }
    }

    @Test
    public void anInAppLinkOfThePageOpensOnePage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800003022");
            WebActivity page = openAgreement(app);
            WrapWebView web = AppDriver.findView(page.getWindow().getDecorView(), WrapWebView.class);
            WebBridge bridge = (WebBridge) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("bridge");
            bridge.openPageWithJSON("{\"url\":\"klxq://web?web_url=http://h5.test.example/task\"}");
            app.until("the linked page", () -> app.top() instanceof WebActivity && app.top() != page);
            // Running 500 ms more lets any second launch from the same link show up; two
            // WebActivity screens, the agreement and one linked page, mean it opened only once.
            app.run(500);
            assertEquals(2, app.screens(WebActivity.class));
        }
    }

    /** Opens settings' 用户协议 from the 我的 tab. */
    private static WebActivity openAgreement(AppDriver app) {
        // The tab is tapped by its label text, then the wait lasts until the settings row is both
        // in the tree and shown on screen.
        app.clickText(AppDriver.app().getString(R.string.main_tab_mine));
        app.until("the settings row", () -> app.top().findViewById(R.id.llSettings) != null
                && app.top().findViewById(R.id.llSettings).isShown());
        app.click(R.id.llSettings);
        app.waitFor(LiveSettingsActivity.class);
        app.click(R.id.llAgreement);
        return app.waitFor(WebActivity.class);
    }
}
