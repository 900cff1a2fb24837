/*
 * Hosts a single X5 web page. onCreate reads the url, sign, back mode and refresh flag from the
 * launching intent, builds the page container and title bar, wires two JavaScript bridges, then
 * loads the url with the phone-login tokens. The title bar shows the page title and load state,
 * and its back and refresh taps go to the container. Lifecycle callbacks tell the bridge when the
 * page is shown or hidden, and reload it with fresh tokens when the phone-login state changed
 * while the screen was away. Images chosen in the picker are fed back to the page's file input.
 */
package com.albevo.live.player.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.albevo.live.R;
import com.albevo.live.player.blockcache.BlockListStore;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.widget.webview.WebViewContainer;
import com.albevo.live.player.v2.widget.webview.WrapWebView;
import com.albevo.sdk.app.compass.PlentyNeedleEx;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.StatusBarActivity;
import com.albevo.sdk.app.widget.barview.TitleBar;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于X5 WebView的容器
 */
public class SimpleWebActivity extends StatusBarActivity implements WebBridge.LoginStatusListener, WebViewContainer.LoadFailureListener {

    /**
     * Intent extra keys. "url" takes priority, and "web_url" is read only when "url" is empty.
     */
    public static final String KEY_PLAY_URL = "url";
    public static final String KEY_PLAY_WEB_URL = "web_url";
    public static final String KEY_SIGN = "sign";
    /**
     * With "close", back always finishes the screen and shows a close icon. Any other value,
     * including null, steps back through page history first.
     */
    public static final String KEY_BACK_MODE = "back_mode"; //返回方式
    public static final String KEY_ON_SHOW_REFRESH = "on_show_refresh"; //回到前台自动刷新


    /**
     * Lets onActivityResult tell the picker's result apart from results forwarded to
     * PlentyNeedleEx.
     */
    private static final int REQUEST_PICK_IMAGE = 102;

    private WebView webView;
    private WebBridge webBridge;
    private String backMode;
    private String url; //当前页面的url
    private String sign; //签名 用来区分页面类型
    private boolean onShowRefresh;
    protected WebViewContainer webController;
    /**
     * Last visibility reported to the bridge.
     */
    private boolean inForeground = false;
    /**
     * Phone-login state seen at setup or at the last resume.
     */
    private boolean loggedIn = false;
    /**
     * Set only for the "novel" sign, and read on destroy to report reading time.
     */
    private long openTime;

    private TitleBar titleBar;
    /**
     * Pending file chooser answer, held from opening the picker until its result arrives.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Without a phone login every value is an empty string and the session is never read, so the
     * three keys are always present.
     */
    private Map<String, String> buildTokenMap() {
        boolean unLogin = !AccountManager.getInstance().isPhoneLogin();
        String accessToken = unLogin ? "" : AccountManager.getInstance().getSession().getAccessToken();
        String uid = unLogin ? "" : AccountManager.getInstance().getSession().getUid();
        String refreshToken = unLogin ? "" : AccountManager.getInstance().getSession().getRefreshToken();

        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", accessToken);
        headers.put("uid", uid);
        headers.put("refresh_token", refreshToken);
        return headers;
    }


    private void updateTitle(String title) {
        titleBar.setText(title);
    }

    /**
     * goBack returns false when there is no history left, and the screen then closes.
     */
    private void handleBack() {
        if ("close".equals(backMode)) {
            finish();
        } else {
            if (!webController.goBack()) {
                finish();
            }
        }
    }

    private void reloadPage() {
        webController.reload();
    }

    private void initView() {
        sign = getIntent().getStringExtra(KEY_SIGN);
        url = getIntent().getStringExtra(KEY_PLAY_URL);
        if (StringUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(KEY_PLAY_WEB_URL);
        }
        backMode = getIntent().getStringExtra(KEY_BACK_MODE);
        onShowRefresh = getIntent().getBooleanExtra(KEY_ON_SHOW_REFRESH, false);

        if ("novel".equals(sign)) {
            openTime = System.currentTimeMillis();
        }

        FrameLayout container = findViewById(R.id.v_web_container);
        titleBar = findViewById(R.id.v_title);


        // The container gets the current block list and registers this activity as its
        // load-failure listener.
        webController = WebViewContainer.create(container, BlockListStore.getInstance().getBlockList(), this);
        webController.setFileChooserHandler(new WebViewContainer.FileChooserHandler() {
            @Override
            public boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept so onActivityResult can answer the page. Returning true
                // claims the request, so the page waits for that answer.
                SimpleWebActivity.this.filePathCallback = filePathCallback;

                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);

                Boxing.of(singleImgConfig)
                        .withIntent(SimpleWebActivity.this, BoxingActivity.class)
                        .start(SimpleWebActivity.this, REQUEST_PICK_IMAGE);

                return true;
            }
        });

        webView = webController.getWebView();


        //添加js支持
        webBridge = new WebBridge((WrapWebView) webView);
        webBridge.setTitleBar(titleBar);
        webBridge.setLoginStatusListener(this);
        // Page scripts reach the WebBridge as "bridge" and a WebJsBridge as "android". Both are
        // added in initView, before onCreate's first load.
        webView.addJavascriptInterface(webBridge, "bridge");
        webView.addJavascriptInterface(new WebJsBridge(webView), "android");

        KeyboardUtils.attachToActivity(this);


        webController.setTitleListener(title -> updateTitle(title));
        webController.setPageListener(new WebViewContainer.PageListener() {
            @Override
            public void onFinish() {
                titleBar.setLoadFinished(true);
            }

            @Override
            public void onStart() {
                titleBar.setLoadFinished(false);
            }
        });

        titleBar.setBacker(() -> handleBack());
        if ("close".equals(backMode)) {
            titleBar.setBackRes(R.drawable.w_svg_icon_close);
        } else {
            titleBar.setBackRes(R.drawable.w_svg_back);
        }
        titleBar.setRefresher(() -> reloadPage());
        // Baseline for the login comparison made in onResume.
        loggedIn = AccountManager.getInstance().isPhoneLogin();
    }


    private void pauseBridge() {
        webBridge.notifyHidden();
    }

    private void resumeBridge() {
        webBridge.notifyShow();
    }

    /**
     * Only a real change notifies the bridge: hidden on pause, shown on resume. Repeated calls
     * with the same value do nothing.
     */
    private void setForeground(boolean isForeground) {
        if (inForeground != isForeground) {
            inForeground = isForeground;
            if (isForeground) {
                resumeBridge();
            } else {
                pauseBridge();
            }
        }
    }

    /**
     * Reloads the url from the intent, not the page now shown, with tokens rebuilt from the
     * current login.
     */
    private void reloadWithAuth() {
        webController.reloadWithCookies(url, buildTokenMap());
    }

    public void notifyVideoPlayEnd() {
        webBridge.notifyRewardVideoPlayEnd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PICK_IMAGE) {

            List<BaseMedia> medias;
            Uri[] results = null;

            // results stays null when the picker was cancelled or returned nothing, and that null
            // is passed on. One picked image yields a one-element array of file Uris.
            if (resultCode == Activity.RESULT_OK
                    && !CollectionUtils.isEmpty(medias = Boxing.getResult(data))) {
                results = new Uri[medias.size()];
                for (int i = 0; i < medias.size(); i++) {
                    BaseMedia media = medias.get(i);
                    String path = media.getPath();
                    Uri uri = Uri.fromFile(new File(path));
                    results[i] = uri;
                }
            }

            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
            }
            // Cleared so a later result cannot answer the same request twice.
            filePathCallback = null;
        } else {
            // Any other request code is forwarded to PlentyNeedleEx.
            PlentyNeedleEx.dispatchActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        // The first load attaches the token map built from the login state at creation.
        webController.loadUrlWithCookies(url, buildTokenMap());
    }


    @Override
    public void onDestroy() {

        // Reading time in milliseconds. A screen opened at t and destroyed at t + 90000 ms reports
        // 90000.
        if ("novel".equals(sign)) {
            long readTime = System.currentTimeMillis() - openTime;
            TrackReporter.trackFreeRead(readTime);
        }

        // The WebView is destroyed and nulled before super.onDestroy. The container and bridge are
        // released after it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }


        super.onDestroy();
        webController.release();
        webBridge.unregisterObservers();
    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 返回键切换
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key steps through page history first and falls through to the
            // default handling when there is none. Unlike the title bar, it does not check the
            // close back mode.
            if (webController != null && webController.goBack()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginStatusChanged() {
        // Always reloads with tokens. This screen has no flag to turn that off.
        reloadWithAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForeground(false);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setForeground(true);

        // With the flag set, every resume reloads whatever url the page now shows, including the
        // first resume after onCreate.
        if (onShowRefresh) {
            String curUrl = webView.getUrl();
            if (!StringUtils.isEmpty(curUrl)) {
                webView.loadUrl(curUrl);
            }
        }

        // A login or logout made elsewhere while this screen was hidden is caught here, the
        // baseline is updated, and the page reloads with new tokens.
        if (loggedIn != AccountManager.getInstance().isPhoneLogin()) {
            loggedIn = AccountManager.getInstance().isPhoneLogin();
            onLoginStatusChanged();
        }

        if (webView != null) {
            webView.onResume();
        }
    }
}
