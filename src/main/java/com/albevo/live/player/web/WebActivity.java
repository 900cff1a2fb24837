/*
 * Hosts a single X5 web page reachable through the "/web" route, which passes
 * PreconditionRouteInterceptor first. onCreate reads url, sign, back mode and two refresh flags
 * from the intent, builds the page container, title bar and two JavaScript bridges, then loads the
 * url with auth values chosen by the account's login type. Lifecycle callbacks tell the bridge
 * when the page is shown or hidden. They also reload the page with fresh auth when the login type
 * changed while it was away, unless the intent turned that off. Images chosen in the picker are
 * returned to the page's file input.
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
import com.albevo.live.player.login.PreconditionRouteInterceptor;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.widget.webview.WebViewContainer;
import com.albevo.live.player.v2.widget.webview.WrapWebView;
import com.albevo.sdk.app.compass.PlentyNeedleEx;
import com.albevo.sdk.app.third.track.TrackActivityName;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.barview.TitleBar;
import com.albevo.sdk.basic.utils.KeyboardUtils;
import com.lanrenex.base.compass.annotation.Angle;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.visitor.model.VisitorState;
import app.login.model.UserProfile;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于X5 WebView的容器
 */
@TrackActivityName(name = "浏览网页")
@Angle(interceptors = PreconditionRouteInterceptor.class,
        locations = "/web")
public class WebActivity extends MVPActivity implements WebBridge.LoginStatusListener, WebViewContainer.LoadFailureListener {

    /**
     * Intent extra keys. "url" takes priority, and "web_url" is read only when "url" is empty.
     */
    public static final String KEY_PLAY_URL = "url";
    public static final String KEY_PLAY_WEB_URL = "web_url";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_BACK_MODE = "back_mode"; //返回方式
    public static final String KEY_ON_SHOW_REFRESH = "on_show_refresh"; //回到前台自动刷新
    /**
     * Defaults to true when absent, so a caller must pass false to stop reloads on login changes.
     */
    public static final String KEY_LOGIN_CHANGE_REFRESH = "login_change_refresh"; //登录状态改变是否刷新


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
    private boolean loginChangeRefresh;
    protected WebViewContainer webController;
    /**
     * Last visibility reported to the bridge.
     */
    private boolean inForeground = false;
    /**
     * Login type seen at setup or at the last resume. Each resume compares it with the current
     * type.
     */
    private int loginState;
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
     * LOGIN_ACCOUNT takes tokens and uid from the session. LOGIN_OTHER takes them from the user
     * info and also adds the cached visitor id. Any other type leaves every value empty.
     */
    private Map<String, String> buildAuthParams() {
        int loginType = AccountManager.getInstance().getLoginType();
        UserProfile userProfile = null;
        String visitorToken = "";

        switch (loginType) {
            case AccountManager.LOGIN_ACCOUNT: {
                userProfile = AccountManager.getInstance().getSession();
                break;
            }
            case AccountManager.LOGIN_OTHER: {
                userProfile = AccountManager.getInstance().getUserInfo();
                visitorToken = VisitorState.getCachedVisitorId();
                break;
            }
        }

        String accessToken = "";
        String refreshToken = "";
        String uid = "";
        // Null profile fields become empty strings, so all four keys are always present.
        if (null != userProfile) {
            accessToken = StringUtils.orDefault(userProfile.getAccessToken(), "");
            uid = StringUtils.orDefault(userProfile.getUid(), "");
            refreshToken = StringUtils.orDefault(userProfile.getRefreshToken(), "");
        }

        Map<String, String> headers = new HashMap<>(3);
        headers.put("access_token", accessToken);
        headers.put("visitor_token", visitorToken);
        headers.put("uid", uid);
        headers.put("refresh_token", refreshToken);
        return headers;
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        // Returns null, so this screen attaches no presenter.
        return null;
    }

    private void updateTitle(String title) {
        titleBar.setText(title);
    }

    /**
     * With the close back mode, the screen finishes at once. Otherwise it finishes only when
     * goBack finds no history.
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

    private void initView() {
        sign = getIntent().getStringExtra(KEY_SIGN);
        url = getIntent().getStringExtra(KEY_PLAY_URL);
        if (StringUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(KEY_PLAY_WEB_URL);
        }
        backMode = getIntent().getStringExtra(KEY_BACK_MODE);
        onShowRefresh = getIntent().getBooleanExtra(KEY_ON_SHOW_REFRESH, false);
        // Read once here. onLoginStatusChanged checks it for every reload source.
        loginChangeRefresh = getIntent().getBooleanExtra(KEY_LOGIN_CHANGE_REFRESH, true);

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
                WebActivity.this.filePathCallback = filePathCallback;

                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .withMediaPlaceHolderRes(R.drawable.ic_holder_assistant);

                Boxing.of(singleImgConfig)
                        .withIntent(WebActivity.this, BoxingActivity.class)
                        .start(WebActivity.this, REQUEST_PICK_IMAGE);

                return true;
            }
        });

        webView = webController.getWebView();


        //添加js支持
        webBridge = new WebBridge((WrapWebView) webView);
        webBridge.setTitleBar(titleBar);
        webBridge.setLoginStatusListener(this);
        // Page scripts reach the WebBridge as "bridge" and a WebJsBridge as "android". Both are
        // added before onCreate's first load.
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
        // Baseline login type for the comparison in onResume.
        loginState = AccountManager.getInstance().getLoginType();
    }

    private void reloadPage() {
        webController.reload();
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
    private void setForeground(boolean isForeround) {
        if (inForeground != isForeround) {
            inForeground = isForeround;
            if (isForeround) {
                resumeBridge();
            } else {
                pauseBridge();
            }
        }
    }

    /**
     * Reloads the url from the intent, not the page now shown, with auth values rebuilt for the
     * current login type.
     */
    private void reloadWithAuth() {
        webController.reloadWithCookies(url, buildAuthParams());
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
        // The first load attaches auth values for the login type at creation.
        webController.loadUrlWithCookies(url, buildAuthParams());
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
            // default handling when there is none. It does not check the close back mode.
            if (webController != null && webController.goBack()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoginStatusChanged() {
        // Both the bridge listener and the resume check end up here, so this flag stops reloads
        // from either source.
        if (!loginChangeRefresh) {
            return;
        }

        reloadWithAuth();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page hidden before the WebView itself is paused.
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

        // Login types are compared, not a yes/no state. A switch such as LOGIN_OTHER to
        // LOGIN_ACCOUNT also updates the baseline and triggers a reload.
        if (loginState != AccountManager.getInstance().getLoginType()) {
            loginState = AccountManager.getInstance().getLoginType();
            onLoginStatusChanged();
        }

        if (webView != null) {
            webView.onResume();
        }
    }
}
