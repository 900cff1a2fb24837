/*
 * Opens the real-name web page through UserSession and finds its WrapWebView. It then starts the
 * face check's result link through DeepLinkActivity. The test expects the link to load the result
 * page in the web view that is already open: the same activity stays on top and no second page
 * opens.
 */
package com.albevo.live.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.widget.webview.WrapWebView;
import com.albevo.player.v2.ui.deeplink.DeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

/**
 * The real-name page and the face check's result link: the link reaches the open page, which
 * shows the result page, and no second page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckJobTest {

    /**
     * Only the end of the URL is compared, through endsWith, so the host and scheme in front of it
     * do not matter.
     */
    private static final String RESULT_PAGE = "web.example/face-result-page";

    @Test
    public void theFaceCheckResultLinkShowsTheResultOnTheOpenRealNamePage() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // signIn returns the main activity, which serves as the Context that opens the
            // real-name page.
            Activity main = app.signIn("13800003011");
            // Every user of the stand-in is certified, so no entry of the main screen offers the
            // page: it is opened as each of them does.
            UserSession.AppConfig.startCertificate(main);
            LiveAuthWebViewActivity page = app.waitFor(LiveAuthWebViewActivity.class);
            // Searches the decor view for the first WrapWebView, since the test has only the
            // activity to start from.
            WrapWebView web = AppDriver.findView(page.getWindow().getDecorView(), WrapWebView.class);
            // Checks the precondition: the page has not yet loaded the result URL, so the check
            // after the link is meaningful.
            assertFalse(web.getOriginalUrl().endsWith(RESULT_PAGE));

            // Alipay's face check answers with the app's link.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("albevo://auth/faceResult"));
            // resolveActivity checks the intent filters in the manifest, proving that the link
            // goes to DeepLinkActivity before the test starts that activity explicitly.
            assertEquals(DeepLinkActivity.class.getName(),
                    AppDriver.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            app.start(link.setClassName(AppDriver.app(), DeepLinkActivity.class.getName()));
            // One step of the driver lets the deep link hand the result on to the open page.
            app.step();
            // The same instance is still on top, so DeepLinkActivity did not remain on the stack
            // above it.
            assertSame(page, app.top());
            // The URL serves as the assertion message, so a failure shows the address that was
            // loaded.
            assertTrue(web.getOriginalUrl(), web.getOriginalUrl().endsWith(RESULT_PAGE));
            assertEquals(1, app.screens(LiveAuthWebViewActivity.class));
        }
    }
}
