package com.albevo.live.trtc.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.player.v2.common.manager.debug.DebugManager;
import com.albevo.player.v2.uicore.mvp.MVPActivity;
import com.albevo.player.v2.uicore.mvp.MvpPresenter;
import com.albevo.player.v2.utils.PackageUtils;
import com.albevo.player.v2.widget.webview.WebViewWrap;
import com.albevo.player.web.WebBridge;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class LiveAuthWebViewActivity extends MVPActivity implements WebViewWrap.LoadCallback, WebBridge.LoginStatusListener {
    /**
     * These are static final, so the debug check runs once when the class loads; switching debug
     * mode afterwards keeps the URLs chosen then, http with the debug host in debug and https
     * otherwise.
     */
    private static final String baseScheme = DebugManager.getInstance().isDebug() ? "http://" : "https://";
    private static final String hostName = DebugManager.getInstance().isDebug() ? "h5.rd.app.example/" : "h5.app.example/";
    private static final String liveRecognitionUrl = baseScheme + hostName + "live-recognition";
    private static final String faceResultUrl = baseScheme + hostName + "face-result-page";
    private WebViewWrap webView;
    private WebBridge webBridge;
    private boolean resumed = false;

    public static void launch(@NonNull Context context) {
        Intent intent = new Intent(context, LiveAuthWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);
        ViewGroup root = findViewById(R.id.content);
        ZfbBridge zfbBridge = new ZfbBridge(this);
        webView = WebViewWrap.create(root, null, this);
        webBridge = new WebBridge(webView.getWebView());
        webBridge.setLoginStatusListener(this);
        // Both interfaces are added before loadUrl because objects injected with
        // addJavascriptInterface only become visible to page scripts on the next load.
        webView.getWebView().addJavascriptInterface(webBridge, "bridge");
        boolean isSupport = PackageUtils.isAlipayInstalled(this, null);
        // For example, with the app installed the request ends in live-recognition?alipay=1,
        // otherwise ?alipay=0.
        String url = liveRecognitionUrl + "?alipay=" + (isSupport ? "1" : "0");
        webView.getWebView().addJavascriptInterface(zfbBridge, "zfbBridge");
        com.albevo.player.v2.widget.webview.WebViewHelper.getInstance().setup(webView.getWebView(), getApplicationContext());
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBridgeState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateBridgeState(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // An intent without data counts as a failure: a warning toast is shown and the activity
        // finishes.
        if (uri == null) {
            onLoadFailure();
            return;
        }
        String host = uri.getHost();
        String scheme = uri.getScheme();
        String path = uri.getPath();
        // All three parts must match exactly; any other URI is ignored and the current page stays.
        if (StringUtils.isEqual(host, "auth")
                && StringUtils.isEqual(scheme, "albevo")
                && StringUtils.isEqual(path, "/faceResult")) {
            webView.loadUrl(faceResultUrl);
        }
    }

    @Override
    public void onLoadFailure() {
        ToastUtils.showWarning(this, R.string.auth_load_failure);
        finish();
    }

    @Override
    public void onLoginStatusChanged() {

    }

    private void updateBridgeState(boolean resumed) {
        // Forwarding only on a real change keeps resume and pause from reaching WebBridge twice in
        // a row; since resumed starts false, the first onResume always calls resume().
        if (this.resumed != resumed) {
            this.resumed = resumed;
            if (resumed) {
                webBridge.resume();
            } else {
                webBridge.pause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.albevo.player.v2.widget.webview.WebViewHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }
}
