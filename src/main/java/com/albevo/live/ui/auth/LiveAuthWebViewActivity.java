package com.albevo.live.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.live.player.env.EnvSwitch;
import com.albevo.live.player.v2.widget.webview.FileChooserHelper;
import com.albevo.live.player.v2.widget.webview.WebViewContainer;
import com.albevo.live.player.web.WebBridge;
import com.albevo.sdk.app.ui.profile.account.ThirdPartyAppLauncher;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.utils.ToastUtils;

import com.albevo.sdk.basic.utils.StringUtils;

public class LiveAuthWebViewActivity extends MVPActivity implements WebViewContainer.LoadFailureListener, WebBridge.LoginStatusListener {

    // 根据环境开关选择协议和域名
    private static final String scheme = EnvSwitch.getInstance().isSwitchedOn() ? "http://" : "https://";
    /**
     * Scheme and host read EnvSwitch only once, when the class is initialised, so later changes to
     * the switch do not affect these static final URLs.
     */
    private static final String host = EnvSwitch.getInstance().isSwitchedOn() ? "web-dev.example/" : "web.example/";
    private static final String liveRecognitionUrl = scheme + host + "live-recognition";
    private static final String faceResultUrl = scheme + host + "face-result-page";
    private WebBridge bridge;
    private WebViewContainer webView;
    /**
     * Last visibility sent to the bridge; it starts false, so the first onResume triggers
     * notifyShow.
     */
    private boolean resumed = false;

    /**
     * Calls notifyShow or notifyHidden only when the state changes, so repeated onResume or
     * onPause calls notify once. It needs bridge, which is assigned in onCreate.
     */
    private void setPageActive(boolean isOpen) {
        if (resumed != isOpen) {
            resumed = isOpen;
            if (resumed) {
                bridge.notifyShow();
            } else {
                bridge.notifyHidden();
            }
        }
    }

    public static void launch(Context context) {
        Intent i = new Intent(context, LiveAuthWebViewActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to FileChooserHelper, which onCreate set up on this WebView, so file
        // picks started from the page can complete.
        FileChooserHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);

        ViewGroup content = findViewById(R.id.content);
        LiveAuthJsBridge liveAuthJsBridge = new LiveAuthJsBridge(this);
        // The activity is passed as the LoadFailureListener, so a failed load ends up in
        // onLoadFailure.
        webView = WebViewContainer.create(content, null, this);
        bridge = new WebBridge(webView.getWebView());
        bridge.setLoginStatusListener(this);

        webView.getWebView().addJavascriptInterface(bridge, "bridge");
        boolean zfbReady = ThirdPartyAppLauncher.isAlipayInstalled(this, null);
        // With Alipay installed the loaded URL ends in live-recognition?alipay=1; otherwise it
        // ends in ?alipay=0.
        String suffix = "?alipay=" + (zfbReady ? 1 : 0);
        String url = liveRecognitionUrl + suffix;
        // Both JavaScript interfaces are added before loadUrl, so the loaded page can reach them.
        webView.getWebView().addJavascriptInterface(liveAuthJsBridge, "zfbBridge");
        FileChooserHelper.getInstance().setup(webView.getWebView(), getApplicationContext());
        webView.loadUrl(url);

        // Calls isAlipayInstalled a second time instead of reusing zfbReady, so the check runs twice
        // in a single onCreate.
        if (!ThirdPartyAppLauncher.isAlipayInstalled(this, null)) {
            // The page still loads; this toast only informs the user.
            ToastUtils.showMessage(getApplicationContext(), getString(R.string.need_install_alipay));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The null check covers the case where onCreate never reached WebViewContainer.create.
            webView.release();
        }
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[0];
    }

    @Override
    public void onLoadFailure() {
        ToastUtils.show(this, R.string.auth_load_failure);
        // onNewIntent also calls this when the returning intent has no URI, so both cases toast
        // and close the page.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 非空判断
        Uri uri = intent.getData();
        if (uri == null) {
            onLoadFailure();
            return;
        }
        String uriHost = uri.getHost();
        String uriScheme = uri.getScheme();
        String uriPath = uri.getPath();

        // 支付宝活体识别回来
        if (StringUtils.areEqual(uriHost, "auth") && StringUtils.areEqual(uriScheme, "albevo") && StringUtils.areEqual(uriPath, "/faceResult")) {
            webView.loadUrl(faceResultUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPageActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPageActive(true);
    }

    @Override
    public void onLoginStatusChanged() {

    }
}
