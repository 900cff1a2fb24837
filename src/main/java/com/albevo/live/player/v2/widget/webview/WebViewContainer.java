/*
 * Hosts an in-app web page inside a caller-supplied layout and handles its navigation, cookies,
 * downloads and load timing. The constructor inflates a layout that matches the container type and
 * then configures the WebView. The WebView reports back through two inner clients.
 * ProgressChromeClient drives the progress bar, the title and the file chooser. CacheWebViewClient
 * routes URLs, serves offline files when an H5ConfigModel is set, and reports page start, finish
 * and failure. The loadUrl variants record a start time that onPageFinished turns into a tracked
 * duration once progress has reached 100.
 */
package com.albevo.live.player.v2.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.download.library.Extra;
import com.download.library.m;
import com.albevo.live.R;
import com.albevo.live.business.model.H5ConfigModel;
import com.albevo.live.player.env.EnvSwitch;
import com.albevo.live.ui.MainLiveActivity;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.app.live.config.LiveConstants;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.profile.account.ThirdPartyAppLauncher;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewContainer {

    private static final String TAG = "WebViewWrap";
    /**
     * Appended to the app's private files directory to form the app-cache and database path set in
     * initWebView.
     */
    private static final String CACHE_DIR_NAME = "/demoapp";

    Context context;
    ViewGroup container;
    View rootView;
    WrapWebView webView;
    ProgressBar progressBar;
    TitleListener titleListener;
    PageListener pageListener;
    FileChooserHandler fileChooserHandler;
    private final LoadFailureListener failureListener;
    /**
     * Created in the constructor with this instance; loadUrl and loadUrlWithCookies start its
     * check, and release cancels it.
     */
    private final BlankScreenChecker pageMonitor;
    /**
     * Set by hideProgress and read in onPageStarted, so once hidden the bar stays hidden for every
     * later page load.
     */
    private boolean progressHidden;

    /**
     * When non-null, enables offline file serving in shouldInterceptRequest and switches the
     * tracked label in reportLoadDuration.
     */
    H5ConfigModel h5Config = null;

    /**
     * Only set through setCurrentUrl; recordLoadStart times a load only when the loaded URL starts
     * with this value.
     */
    String currentUrl = null;

    /**
     * -1 means no timed load is pending, and reportLoadDuration then skips the duration event.
     */
    long loadStartTime = -1;

    /**
     * Last value from onProgressChanged; onPageFinished reports the load duration only when this
     * equals 100.
     */
    int progress = 0;
    private static final String WECHAT_PAY_PREFIX = "weixin://wap/pay?";
    private static final String ALIPAY_PREFIX = "alipay";
    /**
     * May be null; openExternalUrl silently drops any URL starting with one of these prefixes
     * instead of launching it.
     */
    private final List<String> ignoredPrefixes;

    public interface TitleListener {
        void onTitleReceived(String title);
    }

    public interface PageListener {
        void onStart();

        void onFinish();
    }

    public interface LoadFailureListener {
        void onLoadFailure();
    }

    public interface FileChooserHandler {
        boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Launches a non-web URL in another app. A pay scheme whose app is not installed, or a URL
     * with an ignored prefix, returns without doing anything. Any exception from startActivity,
     * such as no app handling the scheme, is caught, so navigation never throws from here.
     */
    private void openExternalUrl(String url) {
        try {
            if (isPayScheme(url) && !canHandlePay(url)) {
                return;
            }
            if (ignoredPrefixes != null && ignoredPrefixes.size() > 0) {
                for (String prefix : ignoredPrefixes) {
                    if (url.startsWith(prefix)) {
                        return;
                    }
                }
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The stored context may be a non-Activity context, and starting an activity from one
            // needs NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Returns false for anything that is not a pay scheme. Otherwise it asks ThirdPartyAppLauncher
     * whether the matching app is installed, passing it the no-pay-app string.
     */
    private boolean canHandlePay(String url) {
        if (isPayScheme(url)) {
            String noPayApp = context.getString(R.string.game_check_no_pay_app);
            //微信
            if (url.startsWith(WECHAT_PAY_PREFIX)) {
                return ThirdPartyAppLauncher.isWeChatInstalled(context, noPayApp);
            } else {
                return ThirdPartyAppLauncher.isAlipayInstalled(context, noPayApp);
            }
        }
        return false;
    }

    /**
     * Picks the layout that matches the container's type and attaches it to the container, so
     * rootView is the container itself. For any other ViewGroup type, rootView stays null and
     * initWebView is skipped. webView and progressBar then stay null, so the methods that use them
     * need one of the three container types.
     */
    public WebViewContainer(ViewGroup container, List<String> ignoredPrefixes, LoadFailureListener failureListener) {
        this.ignoredPrefixes = ignoredPrefixes;
        this.container = container;
        this.context = container.getContext();
        this.failureListener = failureListener;
        if (container instanceof LinearLayout) {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.w_view_web_linear, container);
        } else if (container instanceof FrameLayout) {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.w_view_web_frame, container);
        } else if (container instanceof RelativeLayout) {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.w_view_web_relavite, container);
        }

        if (rootView != null) {
            initWebView();
        }
        pageMonitor = new BlankScreenChecker(this);
    }

    private void initWebView() {
        webView = rootView.findViewById(R.id.w_v_web);
        progressBar = rootView.findViewById(R.id.w_v_bar);
        WebSettings webSettings = webView.getSettings();

        // One directory under the app's files directory serves both the app cache and the database
        // storage.
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + CACHE_DIR_NAME;

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        // A fixed 100 percent zoom keeps page text from scaling with the system font size setting.
        webSettings.setTextZoom(100);

        // 开启混合模式
        webSettings.setMixedContentMode(0);

        webView.setWebViewClient(new CacheWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // 支持网页音视频自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Remote debugging of page contents is turned on only when EnvSwitch reports a dev build.
        WebView.setWebContentsDebuggingEnabled(EnvSwitch.getInstance().isDevBuild());

        webView.setVerticalScrollBarEnabled(false);

        // Every download link the page triggers is handed to startDownload rather than handled by
        // the WebView.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        });
        progressBar.setProgress(0);
    }

    private boolean isPayScheme(String url) {
        return url.startsWith(WECHAT_PAY_PREFIX) || url.startsWith(ALIPAY_PREFIX);
    }

    /**
     * Builds a download request from the page URL and starts it. The listener shows a start toast
     * when the download begins, and its second callback always returns false. An exception from
     * starting the request is caught and shown as a download-error toast instead of propagating.
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        m taskRequest = com.download.library.d_2.h()
                .q(context.getApplicationContext())
                .D(url)
                .k()
                .a("", "")
                .s(true)
                .b()
                .y(5)
                .l(100000L);
        taskRequest.r((downloadUrl, loaded, length, usedTime) -> {
        });
        taskRequest.o(new com.download.library.e_2() {
            @Override
            public void a(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                ToastUtils.showToast(context, context.getString(R.string.start_download_tip));
            }

            @Override
            public boolean b(Throwable e, @Nullable Uri data, String path, Extra extra) {
                return false;
            }
        });
        try {
            taskRequest.e();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, context.getString(R.string.html_download_error_tip));
        }
    }

    /**
     * Mirrors page progress onto the bar and into the progress field, forwards titles, and chooses
     * a file-chooser handler.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress = newProgress;
            progressBar.setProgress(newProgress);
            // Hides the bar early: at progress 90 it disappears before onPageFinished, which hides
            // it again.
            if (newProgress > 85) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener != null) {
                try {
                    // A page title equal to this fixed literal is replaced by the app name before
                    // it is passed on.
                    if (StringUtils.equals(title, "演示")) {
                        title = context.getString(R.string.app_name);
                    }
                    titleListener.onTitleReceived(title);
                } catch (ArrayIndexOutOfBoundsException e) {
                }

            }
        }

        /**
         * Tries FileChooserHelper first, but only when the context is an Activity. If it declines,
         * the registered FileChooserHandler decides, and without one the default behaviour
         * applies.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (context instanceof Activity && FileChooserHelper.getInstance()
                    .showFileChooser(webView, filePathCallback, (Activity) context, fileChooserParams)) {
                return true;
            }
            if (fileChooserHandler != null) {
                return fileChooserHandler.onFileChooser(webView, filePathCallback, fileChooserParams);
            } else {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        }
    }

    /**
     * Routes navigation, reports page lifecycle and errors, and serves local files for the
     * configured offline host.
     */
    class CacheWebViewClient extends WebViewClient {

        private final String domain = "www.shandw.com";
        /**
         * Starts empty. It holds the last in-WebView URL that contained the domain field, and is
         * sent as the Referer to pay pages.
         */
        private String lastReferer = "";

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a load that reached 100 percent is timed. A page that finishes after an error
            // at, say, 60 is not reported.
            if (progress == 100) {
                reportLoadDuration();
            }
            progressBar.setVisibility(View.INVISIBLE);
            if (pageListener != null) {
                pageListener.onFinish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(progressHidden ? View.INVISIBLE : View.VISIBLE);
            if (pageListener != null) {
                pageListener.onStart();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Fires only when the error is for the page itself, meaning the view has no URL yet or
            // the failed request matches it, so failing sub-resources such as images are ignored.
            if (failureListener != null && (view.getUrl() == null || StringUtils.equals(view.getUrl(), request.getUrl().toString()))) {
                failureListener.onLoadFailure();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Favicon requests get an empty PNG response, so the network is not hit for them.
            if (url.toLowerCase().contains("/favicon.ico")) {
                try {
                    return new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. http and https links
         * load in this view, the two app schemes go to RouteNavigator, and everything else goes to
         * openExternalUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Pay pages are loaded with an explicit Referer. The recharge URL is used when the
                // link is on LiveConstants.PAY_HOST; otherwise lastReferer is used, which may
                // still be empty.
                if (url.contains("https://wx.tenpay.com") || url.contains("https://mclient.alipay.com")) {
                    //为WebView加载url
                    Map<String, String> extraHeaders = new HashMap<>(2);
                    if (url.contains(LiveConstants.PAY_HOST)) {
                        extraHeaders.put("Referer", RoomConfigModel.getInstance().getWebRechargeUrl());
                    } else {
                        extraHeaders.put("Referer", lastReferer);
                    }
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
                // Runs after the load call, so a pay page opened next gets this URL as its
                // Referer.
                if (url.contains(domain)) {
                    lastReferer = url;
                }
                return true;
            } else if (url.startsWith("klxq") || url.startsWith("demoapph")) {
                RouteNavigator.navigate(webView.getContext(), url);
                return true;
            } else {
                openExternalUrl(url);
                return true;
            }
        }

        /**
         * Serves the file when it exists and otherwise falls back to the default interception,
         * which lets the request go to the network.
         */
        private WebResourceResponse loadFromCache(WebView webView, WebResourceRequest webResourceRequest, File file, @Nullable String mimeType) {
            WebResourceResponse response;
            if (file.exists()) {
                response = readCachedResponse(webView, webResourceRequest, file, mimeType);
            } else {
                response = super.shouldInterceptRequest(webView, webResourceRequest);
            }
            return response;
        }

        /**
         * Compares canonical paths so that ".." segments and links are resolved first. For
         * example, base "/data/h5" and file "/data/h5/../x" resolve to "/data/x", which gives
         * false. The added separator stops "/data/h5x/a" from matching base "/data/h5". An
         * IOException counts as outside.
         */
        private boolean isInsideDir(File baseDir, File file) {
            try {
                String basePath = baseDir.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                return filePath.equals(basePath) || filePath.startsWith(prefix);
            } catch (IOException e) {
                return false;
            }
        }

        private WebResourceResponse readCachedResponse(WebView webView, WebResourceRequest webResourceRequest, File file, @Nullable String mimeType) {
            WebResourceResponse response;
            try {
                // An empty or null type becomes "*". The encoding is always reported as UTF-8
                // whatever the file holds.
                if (!StringUtils.isNotEmpty(mimeType)) {
                    mimeType = "*";
                }
                response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The file can vanish between the exists check and opening it, and that case falls
                // back to the default interception.
                response = super.shouldInterceptRequest(webView, webResourceRequest);
            }
            return response;
        }

        /**
         * With h5Config set, two cases are served from h5Config.getH5LocalPath(). If host plus
         * path equals getHostPath(), for example host "g.example" and path "/play" against
         * "g.example/play", the local index.html is returned as text/html. If the host equals
         * getOfflinePath(), the request path is resolved under the local directory.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            if (webResourceRequest == null || webResourceRequest.getUrl() == null) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
            WebResourceResponse response;
            String mimeType = null;
            String path = webResourceRequest.getUrl().getPath();
            if (h5Config != null) {
                String offlinePath = h5Config.getOfflinePath();
                if (StringUtils.isNotEmpty(path)) {
                    if (StringUtils.equals(webResourceRequest.getUrl().getHost() + webResourceRequest.getUrl().getPath(), h5Config.getHostPath())) {
                        File file = new File(h5Config.getH5LocalPath() + "/index.html");
                        mimeType = "text/html";
                        response = loadFromCache(webView, webResourceRequest, file, mimeType);
                    } else if (StringUtils.equals(webResourceRequest.getUrl().getHost(), offlinePath)) {
                        // String.valueOf turns a null local path into the text "null", so the
                        // concatenation below cannot throw.
                        String localPath = String.valueOf(h5Config.getH5LocalPath());
                        File file = new File(localPath + path);
                        // Only files that resolve inside the local directory are served; any other
                        // path goes to the network instead.
                        if (isInsideDir(new File(localPath), file)) {
                            response = loadFromCache(webView, webResourceRequest, file, mimeType);
                        } else {
                            response = super.shouldInterceptRequest(webView, webResourceRequest);
                        }
                    } else {
                        response = super.shouldInterceptRequest(webView, webResourceRequest);
                    }
                } else {
                    response = super.shouldInterceptRequest(webView, webResourceRequest);
                }
            } else if ((!webResourceRequest.isForMainFrame() && StringUtils.isNotEmpty(path) && path.endsWith("/favicon.ico"))) {
                try {
                    return new WebResourceResponse("image/png", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                response = null;
            }
            return response;
        }
    }

    public static WebViewContainer create(ViewGroup container, List<String> ignoredPrefixes, LoadFailureListener failureListener) {
        return new WebViewContainer(container, ignoredPrefixes, failureListener);
    }

    /**
     * Does nothing when the map or the URL is empty. Each pair is written as "key=value;" and
     * skipped when that exact text is already in the stored cookie string. For example, with the
     * stored string "uid=5; lang=en", the pair uid=5 is skipped. Each written cookie is flushed at
     * once, and a failing pair is logged without stopping the rest.
     */
    public void syncCookies(String url, Map<String, String> cookies) {
        if (cookies != null && cookies.size() > 0 && url != null && url.length() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                return;
            }
            CookieSyncManager.createInstance(context);
            cookieManager.setAcceptCookie(true);
            String oldCookie = cookieManager.getCookie(url);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                try {
                    String value = entry.getKey() + "=" + entry.getValue() + ";";
                    if (!TextUtils.isEmpty(oldCookie)) {
                        if (!oldCookie.contains(value)) {
                            cookieManager.setCookie(url, value);
                            cookieManager.flush();
                        }
                    } else {
                        cookieManager.setCookie(url, value);
                        cookieManager.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    public void setFileChooserHandler(FileChooserHandler fileChooserHandler) {
        this.fileChooserHandler = fileChooserHandler;
    }

    public void setH5Config(H5ConfigModel h5Config) {
        this.h5Config = h5Config;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void recordLoadStart(String url) {
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(currentUrl) && url.startsWith(currentUrl)) {
            loadStartTime = System.currentTimeMillis();
        } else {
            loadStartTime = -1;
        }
    }

    /**
     * Returns false when there is no history, so the caller can handle the back press itself.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from onPageFinished at 100 percent. When hosted in MainLiveActivity it always posts
     * the draw-completed notice. The duration event is sent only if a timed load is pending, and
     * its label depends on whether an offline config is set.
     */
    public void reportLoadDuration() {
        if (context instanceof MainLiveActivity) {
            LiveMirror.getInstance().post("notifyMainActivityDrawCompleted", Boolean.TRUE);
        }
        if (StringUtils.isNotEmpty(currentUrl) && loadStartTime != -1) {
            Map<String, Object> params = new HashMap<>();
            params.put("event_duration", System.currentTimeMillis() - loadStartTime);
            params.put("login_type", h5Config != null ? "本地" : "网络");
            TrackReporter.trackEvent("webview", params);
        }
    }

    /**
     * Only the title and page listeners are dropped; the file-chooser handler and the failure
     * listener stay in place.
     */
    public void clearListeners() {
        titleListener = null;
        pageListener = null;
    }

    /**
     * Only stops the blank-screen check; the WebView itself is not destroyed here.
     */
    public void release() {
        pageMonitor.cancelCheck();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public H5ConfigModel getH5Config() {
        return h5Config;
    }

    public int getProgress() {
        return progress;
    }

    public WrapWebView getWebView() {
        return webView;
    }

    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        progressHidden = true;
    }

    /**
     * The start time is recorded before loading begins, so the measured duration covers the whole
     * load. Reload paths do not start the blank-screen check.
     */
    public void loadUrl(String url) {
        recordLoadStart(url);
        webView.loadUrl(url);
        pageMonitor.startCheck(url);
    }

    public void loadUrlWithCookies(String url, Map<String, String> cookies) {
        // Cookies are written before the load so that the first request already carries them.
        syncCookies(url, cookies);
        recordLoadStart(url);
        webView.loadUrl(url);
        pageMonitor.startCheck(url);
    }

    public void reload() {
        recordLoadStart(webView.getUrl());
        webView.reload();
    }

    /**
     * The start time is keyed to the given URL, but reload() reloads whatever page the view
     * currently shows.
     */
    public void reloadWithCookies(String url, Map<String, String> cookies) {
        syncCookies(url, cookies);
        recordLoadStart(url);
        webView.reload();
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Unlike syncCookies, this does not check for an empty host or a null CookieManager. It writes
     * and syncs only when the exact "key=value;" text is not already stored.
     */
    public void setCookie(String host, String key, String value) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String oldCookie = cookieManager.getCookie(host);
        String newValue = key + "=" + value + ";";
        if (oldCookie == null || !oldCookie.contains(newValue)) {
            cookieManager.setCookie(host, newValue);
            cookieManager.flush();
            CookieSyncManager.getInstance().sync();
        }
    }
}
