/*
 * JavaScript interface object for web pages. When the page calls success, it posts a
 * liveAuthSuccess event through LiveMirror and closes the owning activity if there is one.
 */
package com.albevo.live.ui.auth;

import android.webkit.JavascriptInterface;

import com.lanrenex.base.livemirror.LiveMirror;

public class LiveAuthJsBridge {
    private final LiveAuthWebViewActivity activity;

    LiveAuthJsBridge(LiveAuthWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void success() {
        LiveMirror.getInstance().post("liveAuthSuccess", "");
        if (activity != null) {
            activity.finish();
        }
    }

}
