package com.albevo.live.player.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.visitor.model.VisitorState;

import com.albevo.live.KYApplication;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void openPageWithWebLinkOpensTheWebRoute() {
        VisitorState.setLoaded(true);
        // The page runs in the app started from its launcher.
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        WebBridge bridge = new WebBridge(webView);

        bridge.openPage("klxq://web?web_url=https://h5.example.com/task");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example.com/task", next.getStringExtra("url"));
    }
}
