/*
 * Exposes native app services to JavaScript running in a WebView: token refresh, page routing,
 * sharing, calendar and notification permissions, analytics, and client/device info. Calls from
 * the page arrive on the WebView's bridge thread, so anything that touches views, the WebView or
 * navigation is re-posted to the UI thread through webView.post or MainHandler. Results flow back
 * to the page by loading "javascript:window.bridge.<name>()" URLs, guarded so that a function the
 * page has not defined is not called. Two bus observers are shared state with the host: both must
 * be registered from the UI thread and removed through unregisterObservers when the WebView is
 * torn down.
 */
package com.albevo.player.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.melvovo.lib.utils.ClipboardUtils;
import com.melvovo.lib.widget.barview.TitleBar;
import com.albevo.live.trtc.ui.auth.LiveAuthWebViewActivity;
import com.albevo.player.R;
import com.albevo.player.dialog.LoadingDialog;
import com.albevo.player.v2.business.h5.model.H5LoginInfo;
import com.albevo.player.v2.business.publish.model.H5UploadResult;
import com.albevo.player.v2.business.user.model.LoginResponse;
import com.albevo.player.v2.business.user.model.UserAccountModel;
import com.albevo.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.framework.component.AppComponentHolder;
import com.albevo.player.v2.framework.action.ActionManager;
import com.albevo.player.v2.framework.action.ReturnTask;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.AppInfoUtils;
import com.albevo.player.v2.utils.AppVersionUtils;
import com.albevo.player.v2.utils.DeviceUtils;
import com.albevo.player.v2.utils.LogUtils;
import com.albevo.player.v2.utils.MainHandler;
import com.albevo.player.v2.utils.MarketUtils;
import com.albevo.player.v2.utils.Signs;
import com.albevo.player.v2.utils.calendar.CalendarHelper;
import com.albevo.player.v2.utils.calendar.JsCalendarParams;
import com.albevo.player.v2.utils.notification.NotificationUtils;
import com.albevo.player.v2.utils.permission.PermissionUtils;
import com.albevo.player.v2.ui.login.presenter.LoginPresenter;
import com.albevo.player.v2.ui.login.presenter.LoginPresenterCallback;
import com.albevo.player.v2.ui.login.solution.LoginSolution;
import com.albevo.player.v2.ui.login.solution.interlogin.InterLoginListener;
import com.albevo.player.kyframework.compass.CompassRouter;
import com.melvovo.lib.constant.RequestCodes;
import com.lanrenex.base.compass.RouteBuilder;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.ModuleManager;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.player.v2.data.config.AppConfig;
import com.albevo.player.v2.third.push.umeng.UmengManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge {
    /**
     * Taken from the WebView at construction; Activity-only features such as finishing, sharing
     * and WeChat binding check its runtime type before casting.
     */
    Context context;
    WebView webView;
    private static final String IS_OLD_USER = "isOldUser";
    /**
     * Notified after a native or visitor token refresh completes; stays null until
     * setLoginStatusListener is called, and every use checks for null.
     */
    private LoginStatusListener loginStatusListener = null;
    private static final String TAG = "WebBridge";//统一web桥接类

    private RefreshListener refreshListener;

    /**
     * Query parameter that marks a native publish page as opened from H5; its value becomes the
     * JavaScript function called back when publishing succeeds.
     */
    private final static String H5_CALLBACK = "h5_callback";//作品跳转协议扩展字段


    private WebPageListener pageListener;
    private boolean attached;
    private boolean ready = false;
    private TitleBar titleBar;
    private UMWeb shareWeb;
    /**
     * Bound once, so the same observer instance is passed to both observe and removeObserver; a
     * fresh method reference would not be removed.
     */
    private Observer<String> congratsCallback = this::notifyCongratulations;

    public WebBridge(WebView webView) {
        this.webView = webView;
        this.context = webView.getContext();
    }

    public void unregisterObservers() {
        LiveMirrorBus.get().removeObserver("CongratulationsPopWindowH5Callback", congratsCallback);
        LiveMirrorBus.get().removeObserver("publish_work_success", publishObserver);
    }

    public void setLoginStatusListener(LoginStatusListener l) {
        loginStatusListener = l;
    }

    public void setPageListener(WebPageListener listener) {
        this.pageListener = listener;
    }

    /**
     * Returns Signs.signString(content), or a fixed non-empty string when signing yields an empty
     * result, so the page never receives an empty signature.
     */
    @JavascriptInterface
    public String signContent(String content) {
        String signStr = Signs.signString(content);
        if (StringUtils.isEmpty(signStr)) {
            signStr = "abc";
        }
        return signStr;
    }

    @JavascriptInterface
    public void refreshToken() {
        switch (AccountManager.getInstance().getLoginStatus()) {
            case AccountManager.STATUS_LOGGED_IN:
                refreshAccessToken();
                break;
            case AccountManager.STATUS_H5_LOGGED_IN:
                MainHandler.HANDLER.post(this::refreshSession);
                break;
        }
    }


    /**
     * Fetches a new visitor record and stores it through H5LoginInfo.saveVisitor inside an
     * ActionManager task, then informs the login listener through onSessionRefreshed.
     */
    private void refreshSession() {
        ActionManager.with()
                .submit((ReturnTask<Void>) () -> {
                    H5LoginInfo.saveVisitor(AppComponentHolder.getInstance().getApi().visitorApi().fetchVisitor());
                    return null;
                })
                .whenComplete(this::onSessionRefreshed)
                .await();

    }

    private void onSessionRefreshed(Void input) {
        if (loginStatusListener != null) {
            loginStatusListener.onLoginStatusChanged();
        }
    }

    @JavascriptInterface
    public void refreshTokenByH5(String accessToken, String refreshToken) {
        switch (AccountManager.getInstance().getLoginStatus()) {
            case AccountManager.STATUS_LOGGED_IN:
                AccountManager.getInstance().getUserModel().setAccessToken(accessToken);
                AccountManager.getInstance().getUserModel().setRefreshToken(refreshToken);
                break;
            case AccountManager.STATUS_H5_LOGGED_IN:
                AccountManager.getInstance().getH5LoginInfo().setAccessToken(accessToken);
                AccountManager.getInstance().getH5LoginInfo().setRefreshToken(refreshToken);
                break;
        }
    }

    //使用refresh_token刷新access_token
    private void refreshAccessToken() {
        String refreshToken = AccountManager.getInstance().getUserModel().getRefreshToken();
        MainHandler.HANDLER.post(() -> loginWithToken(refreshToken));
    }


    private void loginWithToken(String refreshToken) {
        // The task exchanges the refresh token for a new pair, writes both tokens into the user
        // model and persists them with the uid, then the completion hook notifies the login
        // listener so the page can re-read its tokens.
        ActionManager.with()
                .submit((ReturnTask<Void>) () -> {
                    LoginResponse loginResponse = AppComponentHolder.getInstance().getApi().accountApi().refreshToken(refreshToken);
                    AccountManager.getInstance().getUserModel().setRefreshToken(loginResponse.getRefreshToken());
                    AccountManager.getInstance().getUserModel().setAccessToken(loginResponse.getAccessToken());
                    AppComponentHolder.getInstance().getApi().accountApi().saveToken(loginResponse.getUid(), loginResponse.getAccessToken(), loginResponse.getRefreshToken());
                    return null;
                })
                .whenComplete(this::onLoginTaskDone)
                .await();
    }

    private void onLoginTaskDone(Void unused) {
        if (loginStatusListener != null) {
            loginStatusListener.onLoginStatusChanged();
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // Posted to the WebView because the title bar is a view and must be changed on the UI
        // thread.
        webView.post(() -> setTitleText(title));
    }

    private void setTitleText(String title) {
        // The title bar is optional; until setTitleBar is called, title requests from the page are
        // dropped.
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    @JavascriptInterface
    public void copy(String text) {
        ClipboardUtils.copy(context, text);
    }


    @JavascriptInterface
    public void closeWebView() {
        // Only these two activity types are finished; when the WebView is hosted anywhere else the
        // request has no effect.
        if (context instanceof WebActivity || context instanceof LiveAuthWebViewActivity) {
            ((Activity) context).finish();
        }
    }


    @JavascriptInterface
    public void showRewardVideoAdWithJSON(String source, String sceneCode) {
        WebNavigator.showRewardVideoAd(context, source, sceneCode);
    }


    @JavascriptInterface
    public void configShareData(String json) {
        webView.post(() -> shareWebPage(json));
    }

    private void shareWebPage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for any missing key, so a partial JSON still
            // builds a share object; only malformed JSON is caught and skipped.
            String url = jsonObject.optString("playUrl");
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(jsonObject.optString("title"));
            UMImage image = new UMImage(context, jsonObject.optString("thumb"));
            umWeb.setThumb(image);
            umWeb.setDescription(jsonObject.optString("desc"));
            setShareWeb(umWeb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void openPageWithJSON(String url) {
        webView.post(() -> openWebPage(url));
    }

    private void openWebPage(String url) {
        WebNavigator.openPageWithJson(context, url, this);
    }

    /**
     * The data string is inserted between single quotes as a JavaScript literal argument to
     * onCongratulationsPopWindow.
     */
    public void notifyCongratulations(String data) {
        String script = buildJsCall("onCongratulationsPopWindow");
        // Example: for data "x" the loaded URL becomes
        // "javascript:window.bridge.onCongratulationsPopWindow instanceof Function &&
        // window.bridge.onCongratulationsPopWindow('x')".
        script = script + ("('" + data + "')");
        this.webView.loadUrl(script);
    }

    public void scheduleCongratsRegistration() {
        MainHandler.runOnUiThread(this::registerCongratsListeners);
    }

    private void registerCongratsListeners() {
        // Removing before observing keeps repeated scheduleCongratsRegistration calls from
        // stacking duplicate observers.
        LiveMirrorBus.get().removeObserver("CongratulationsPopWindowH5Callback",
                congratsCallback);
        LiveMirrorBus.get().observe("CongratulationsPopWindowH5Callback",
                String.class, congratsCallback);
    }

    @JavascriptInterface
    public void openPage(String pageUrl) {
        webView.post(() -> dispatchUrl(pageUrl));
    }

    private void dispatchUrl(String pageUrl) {
        // An empty URL shows a toast instead of navigating.
        if (StringUtils.isEmpty(pageUrl)) {
            ToastUtils.show(context, R.string.jump_empty);
            return;
        }
        try {
            // The URL is decoded once only to read its scheme. The http and https branches route
            // the original, undecoded string; a malformed percent sequence throws
            // IllegalArgumentException, which the catch below absorbs.
            Uri uri = Uri.parse(URLDecoder.decode(pageUrl, "UTF-8"));
            String scheme = uri.getScheme();
            // Scheme-less URLs, and schemes not listed in the switch, are silently ignored.
            if (scheme == null) {
                return;
            }
            switch (scheme) {
                case "tel":
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent call = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(call);
                    break;
                case "klxq":
                    if (pageUrl.startsWith("klxq://web")){
                        String decode = URLDecoder.decode(pageUrl, "UTF-8");
                        pageUrl=decode.substring(decode.lastIndexOf("web_url=")+8);
                        RouteBuilder routeBuilder=new RouteBuilder(context, "/web");
                        routeBuilder.putString("url", pageUrl);
                        WebNavigator.navigate(routeBuilder);
                    }else if (StringUtils.isNotEmpty(uri.getQueryParameter("redirect"))){
                        // The route path is the page URL with any "albevo:/" prefix removed.
                        RouteBuilder routeBuilder=new RouteBuilder(context,pageUrl.replace("albevo:/",""));
                        WebNavigator.navigate(routeBuilder);
                    }else {
                        RouteBuilder routeBuilder=new RouteBuilder(context,pageUrl.replace("albevo:/",""));
                        WebNavigator.navigate(routeBuilder);
                    }

                    break;
                case "http":
                case "https":
                    RouteBuilder routeBuilder=new RouteBuilder(context, "/web");
                    routeBuilder.putString("url", pageUrl);
                    WebNavigator.navigate(routeBuilder);
                    break;
                // Recognised so that such links fall into a case, but no navigation happens.
                case "mgcgame":
                    break;
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot observer: registered by openNativePage and removed on its first delivery, so each
     * H5-started publish triggers at most one callback.
     */
    Observer<H5UploadResult> publishObserver = new Observer<H5UploadResult>() {
        @Override
        public void onChanged(H5UploadResult h5UploadResult) {
            onPublishSuccess(h5UploadResult);
        }

        public void onPublishSuccess(H5UploadResult h5UploadResult) {
            LiveMirrorBus.get().removeObserver("publish_work_success", this);
            if (webView != null) {
                // Calls the function named in the upload result's h5 callback on window.bridge,
                // with no arguments.
                webView.loadUrl("javascript:window.bridge." + h5UploadResult.getH5Callback() + "()");
            }
        }
    };

    @JavascriptInterface
    public void openShare(String param) {
        // Empty input returns before parsing; malformed JSON is printed and ignored.
        if (StringUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(jsonObject.optString("title"));
            UMImage image = new UMImage(context, jsonObject.optString("thumb"));
            umWeb.setThumb(image);
            umWeb.setDescription(jsonObject.optString("desc"));
            // The share panel needs an Activity, and its creation is posted to the UI thread;
            // parsing runs on the calling thread, and only QQ and WeChat are offered as targets.
            if (context instanceof Activity) {
                webView.post(() -> UmengManager.getInstance().createShareAction((Activity) context)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.QQ,
                                SHARE_MEDIA.WEIXIN)
                        .open());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareTo(String jsonStr) {
        WebNavigator.share(context, jsonStr);
    }

    @JavascriptInterface
    public void toast(String txt) {
        ToastUtils.show(context, txt);
    }


    @JavascriptInterface
    public void bindWeChatAccount() {
        MainHandler.HANDLER.post(this::bindWeChat);
    }

    private void bindWeChat() {
        // Requires a FragmentActivity for both the login dialog and the result callback; otherwise
        // nothing happens.
        if (context instanceof FragmentActivity) {
            // Users who are not logged in go through a full third-party login; users who are
            // logged in are sent to the bind page and wait for its result.
            if (!AccountManager.getInstance().isLoggedIn()) {
                startWeChatLogin((FragmentActivity) context);
            } else {
                CompassRouter.startForResult((FragmentActivity) context, RequestCodes.BIND_WECHAT, this::onWeChatBindResult);
            }
        }
    }

    private void onWeChatBindResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // An old-user flag in the result posts "redNewIsOldUser" and closes the host activity
            // instead of notifying the page; missing data counts as a new user.
            if (data != null && data.getBooleanExtra(IS_OLD_USER, false)) {
                LiveMirrorBus.get().post("redNewIsOldUser", true);
                ((FragmentActivity) context).finish();
            } else {
                notifyBindWeChat();
            }
        }
    }

    //获取客户端用户信息
    @JavascriptInterface
    public String getUserInfo() {
        // Returns the same JSON that appendClientInfo puts in the client query parameter,
        // including access and refresh tokens when logged in.
        return buildClientJson(context);
    }


    public void setShareWeb(UMWeb umWeb) {
        this.shareWeb = umWeb;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Builds a guard expression; for "onShow" it yields "javascript:window.bridge.onShow
     * instanceof Function && window.bridge.onShow", so the caller's appended argument list only
     * runs when the page defined that function.
     */
    private String buildJsCall(String functionName) {
        String script = "javascript:window.bridge.";
        script = script + functionName + "";
        script = script + " instanceof Function && ";
        script = script + "window.bridge.";
        script = script + functionName;
        return script;
    }

    /**
     * Appends "()" to the guarded expression and loads it, invoking the page function with no
     * arguments. WebView.loadUrl must be called on the UI thread, so callers of the notify methods
     * are expected to be on it.
     */
    private void callJs(String functionName) {
        String script = buildJsCall(functionName);
        script = script + "()";
        this.webView.loadUrl(script);
    }

    public void notifyShow() {
        callJs("onShow");
    }

    public void notifyHidden() {
        callJs("onHidden");
    }

    public void notifyRewardVideoPlayEnd() {
        callJs("onRewardVideoPlayEnd");
    }

    public void notifyRewardVideoPlayFailed() {
        callJs("onRewardVideoPlayFailed");
    }

    public void notifyRewardVideoJump() {
        callJs("onRewardVideoJump");
    }

    public void notifyBindWeChat() {
        callJs("onBindWeChatAccount");
    }

    /**
     * Source-retention marker only: it is discarded at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CongratulationsPopWindowEvent {
    }

    /**
     * Callback contract for page load progress, installed through setPageListener.
     */
    public static interface WebPageListener {
        void onPageStarted(int progress);

        void onPageFinished(int progress);
    }

    /**
     * Implemented by hosts that need to reload or re-read tokens after a refresh finishes.
     */
    public static interface LoginStatusListener {
        void onLoginStatusChanged();
    }

    /**
     * Null or empty URLs come back unchanged. Otherwise client JSON is appended with "&" when a
     * query already exists and with "?" when it does not, e.g. "a.html" becomes
     * "a.html?client={...}".
     */
    private static String appendClientParam(Context context, String webUrl) {
        if (StringUtils.isNotEmpty(webUrl)) {
            if (webUrl.contains("?")) {
                webUrl += "&client=" + buildClientJson(context);
            } else {
                webUrl += "?client=" + buildClientJson(context);
            }
        }
        return webUrl;
    }


    private static String buildClientJson(Context context) {
        Gson gson = new Gson();
        // Stays empty in any login status other than the two handled here, so logged-out users get
        // only the common and device fields.
        Map<String, String> map = new HashMap<>();
        switch (AccountManager.getInstance().getLoginStatus()) {
            case AccountManager.STATUS_LOGGED_IN:
                map = AccountManager.getInstance().getUserModel().toMap();
                map.put("accessToken", AccountManager.getInstance().getUserModel().getAccessToken());
                map.put("refreshToken", AccountManager.getInstance().getUserModel().getRefreshToken());
                break;
            case AccountManager.STATUS_H5_LOGGED_IN:
                H5LoginInfo h5LoginInfo = AccountManager.getInstance().getH5LoginInfo();
                if (h5LoginInfo != null) {
                    map = h5LoginInfo.toMap();
                    // Visitor token defaults to an empty string so the key is always present for
                    // H5 sessions.
                    map.put("visitor_token", StringUtils.orDefault(H5LoginInfo.getVisitorToken(), ""));
                    map.put("accessToken", h5LoginInfo.getAccessToken());
                    map.put("refreshToken", h5LoginInfo.getRefreshToken());
                }
                break;
        }
        // Added after the account fields, so a common header key would overwrite an account key
        // with the same name.
        map.putAll(commonHeaders());
        map.put("sa_device_id", DeviceUtils.getDeviceId());
        // Assumes AppConfig is registered with ModuleManager; the result is used without a null
        // check.
        AppConfig appConfig = ModuleManager.getInstance().get(AppConfig.class);
        map.put("oaid", appConfig.getOaid());
        map.put("osversion", Build.VERSION.SDK_INT + "");
        map.put("imei", DeviceUtils.getImei(context));
        return gson.toJson(map);
    }

    /**
     * webUrl must be non-null because replace is called on it directly. Legacy H5 hosts are
     * rewritten before the client parameter is handled.
     */
    public static String appendClientInfo(Context context, String webUrl) {
        webUrl = webUrl.replace("old-h5.test.example", "h5.test.example");
        webUrl = webUrl.replace("old-h5.example", "h5.example");
        // An existing client value is replaced in place rather than appended again. For
        // "x?client=OLD&y=1", afterClient is "OLD&y=1" and oldClient is "OLD", so the result is
        // "x?client={new}&y=1".
        if (webUrl.contains("client=")) {
            String afterClient = webUrl.substring(webUrl.indexOf("client=") + 7);
            String oldClient = afterClient.split("&")[0];
            webUrl = webUrl.substring(0, webUrl.indexOf("client=") + 7) + buildClientJson(context)
                    + webUrl.substring(webUrl.indexOf("client=") + 7 + oldClient.length());
        } else {
            webUrl = appendClientParam(context, webUrl);
        }
        return webUrl;
    }

    /**
     * Identifying fields for the app build, install channel, device and OS; they are merged into
     * every client JSON.
     */
    private static Map<String, String> commonHeaders() {
        Map<String, String> commonMap = new HashMap<>();
        commonMap.put("platform", "Android");
        commonMap.put("client-v", AppVersionUtils.getClientVersion());
        commonMap.put("app-v", AppVersionUtils.getAppVersion());
        commonMap.put("utm-source", AppInfoUtils.getChannel(AppContextHolder.getAppContext()));
        commonMap.put("device-id", DeviceUtils.getDeviceId());
        commonMap.put("platform-v", Build.VERSION.RELEASE);
        commonMap.put("platform-brand", Build.BRAND);
        commonMap.put("platform-model", Build.MODEL);
        return commonMap;
    }

    public static final String DISMISS = "dismiss";
    public static final String SHOW = "show";

    //添加日历提醒
    @JavascriptInterface
    public void handleCalendar(String params) {
        // The page's JSON is parsed on the bridge thread; the permission request, which needs the
        // UI, is posted to the WebView.
        Gson gson = new Gson();
        JsCalendarParams calendarParams = gson.fromJson(params, JsCalendarParams.class);
        webView.post(() -> requestCalendarPermission(calendarParams));
    }

    private void requestCalendarPermission(JsCalendarParams calendarParams) {
        // Both calendar permissions are requested together, and the rationale step always proceeds
        // without showing an explanation.
        PermissionUtils.permission(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).rationale(WebBridge::proceedPermission).callback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> args0) {
                // On grant, CalendarHelper adds the event and is given the WebView so it can
                // report back to the page.
                CalendarHelper.addEvent(context, webView, calendarParams);
            }

            @Override
            public void onPermissionDenied(List<String> neverAskAgainPermissions, List<String> permissions) {
                // A non-empty never-ask-again list marks the refusal "forever", so the page can
                // send the user to app settings through launchAppDetailsSettings instead of asking
                // again.
                if (CollectionUtils.isNotEmpty(neverAskAgainPermissions)) {
                    // The calendar_callback resource is formatted with the page's callback name
                    // and the built result, then loaded into the WebView.
                    String refuseAgainCallback = context.getString(R.string.calendar_callback, calendarParams.getCallback(), CalendarHelper.buildResult("refuse", false, "forever"));
                    webView.loadUrl(refuseAgainCallback);
                } else {
                    String refuseCallback = context.getString(R.string.calendar_callback, calendarParams.getCallback(), CalendarHelper.buildResult("refuse", false, ""));
                    webView.loadUrl(refuseCallback);
                }
            }
        }).request();
    }

    private static void proceedPermission(PermissionUtils.RationaleListener.Request request) {
        request.proceed(true);
    }

    @JavascriptInterface
    public void launchAppDetailsSettings() {
        webView.post(PermissionUtils::launchAppDetailsSettings);
    }

    @JavascriptInterface
    public boolean isCalendarEnabled() {
        // True only when both read and write calendar permissions are currently granted; nothing
        // is requested here.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 通知权限方法
     */
    @JavascriptInterface
    public int isNotificationEnabled(String noticeServer) {
        // Returns NotificationUtils' integer status for the given notice server unchanged.
        return NotificationUtils.checkEnabled(context, noticeServer);
    }

    @JavascriptInterface
    public void openNotification(int type, String noticeServer) {
        NotificationUtils.openSettings(context, noticeServer);
    }

    @JavascriptInterface
    public void openNativePage(String page) {
        if (context != null) {
            String param = page.replace("albevo:/", "");
            if (param.startsWith("/extract/online")) {//作品跳转
                Uri uri = Uri.parse(param);
                // Uri.parse on the stripped path still exposes the query, so h5 here would be
                // "done".
                String h5 = uri.getQueryParameter(H5_CALLBACK);
                if (StringUtils.isNotEmpty(h5)) {//h5跳转发布页
                    // Registration runs on the UI thread and happens before navigation, so the
                    // observer is in place before the publish page can post
                    // "publish_work_success".
                    MainHandler.runOnUiThread(this::registerPublishObserver);
                }
            }
            // Navigation happens whether or not a callback was registered.
            WebNavigator.openNativePage(context, param);
        }
    }

    private void registerPublishObserver() {
        LiveMirrorBus.get().observe("publish_work_success",
                H5UploadResult.class, publishObserver);
    }

    /**
     * 跳转应用商店
     */
    @JavascriptInterface
    public void openPhoneMarket() {
        // Opening the store launches an activity, so it is posted to the UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                MarketUtils.openMarket(context);
            }
        });

    }

    @JavascriptInterface
    public void UTrack(String eventName, String paramJson) {
        try {
            // Malformed JSON is logged and no event is sent; a valid JSON is flattened with
            // jsonToMap before reaching analytics.
            JSONObject jsonObject = new JSONObject(paramJson);
            UmengManager.getInstance().getAnalytics().onEvent(eventName, jsonToMap(jsonObject));
            LogUtils.info("webbridge", "=======eventName :" + eventName + " paramJson:" + paramJson);
        } catch (JSONException e) {
            LogUtils.info("webbridge", "=======UTrack 参数解析异常");
        }
    }

    /**
     * Copies only top-level keys; nested objects and arrays stay as the JSONObject or JSONArray
     * values returned by opt. A null input gives an empty map.
     */
    private HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        if (jsonObject == null) {
            return objectHashMap;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object object = jsonObject.opt(key);
            objectHashMap.put(key, object);
        }
        return objectHashMap;
    }

    @JavascriptInterface
    public void onRefresh(String data) {
        if (refreshListener != null) {
            refreshListener.onRefreshResult(data);
        }
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @JavascriptInterface
    public void rechargeStatus(boolean status) {
        LogUtils.debug(TAG, "rechargeStatus: " + status);
        LiveMirrorBus.get().post("rechargeResult", status);
    }

    /**
     * REFRESH_START is a shared value for the refresh data string; onRefreshResult receives
     * whatever the page passes to onRefresh.
     */
    public interface RefreshListener {
        String REFRESH_START = "refresh_start";

        void onRefreshResult(String resultData);
    }


    //美洽客服的json与接口
    @JavascriptInterface
    public String getMeiQiaJson() throws JSONException {
        // Returns the JSON built by WebNavigator.buildMeiQiaJson, serialized as a string for the
        // page.
        return WebNavigator.buildMeiQiaJson().toString();
    }


    private void startWeChatLogin(FragmentActivity activity) {
        // The dialog is created up front and shown only when the login flow reports that it
        // started; every failure or cancel path dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.bing_wx));
        new LoginSolution(activity).login(new InterLoginListener() {
            @Override
            public void onLoginStart(String platform) {
                loadingDialog.show();
            }

            @Override
            public void onLoginError() {
                loadingDialog.dismiss();
            }

            @Override
            public void onLoginCancel() {
                loadingDialog.dismiss();
            }

            @Override
            public void onLoginSuccess(String thirdId, String thirdToken) {
                // A successful third-party login is exchanged for an app account through
                // LoginPresenter using the third-party id and token.
                LoginPresenter presenter = new LoginPresenter(new LoginPresenterCallback() {
                    @Override
                    public void onRequestAccountSuccess(UserAccountModel userAccountModel) {
                        loadingDialog.dismiss();
                        // The account is updated and synced before "user_login" is posted, so
                        // listeners see the new account when they react.
                        AccountManager.getInstance().updateAccount(userAccountModel);
                        AccountManager.getInstance().syncAccount();
                        //通知用户登录
                        LiveMirrorBus.get().post("user_login", true);
                        // Old users leave the page exactly as in onWeChatBindResult:
                        // "redNewIsOldUser" is posted, the activity is finished, and the page is
                        // not notified.
                        if (userAccountModel.isOldUser()) {
                            LiveMirrorBus.get().post("redNewIsOldUser", true);
                            activity.finish();
                            return;
                        }
                        // New users stay on the page, and it is told the binding succeeded through
                        // its onBindWeChatAccount function.
                        notifyBindWeChat();
                    }

                    @Override
                    public void onRequestAccountError() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRequestAccountErrorToast(String message) {
                        loadingDialog.dismiss();
                    }
                });
                presenter.requestAccount(thirdId, thirdToken);
            }
        });
    }

    @JavascriptInterface
    public boolean isPlaying() {
        return false;
    }
    @JavascriptInterface
    public void preLoadTTFeedAd(String adSlot, boolean dialog) { }
    @JavascriptInterface
    public boolean isMusicPlaying() {
        return false;
    }
    @JavascriptInterface
    public void playMusic() { }
    @JavascriptInterface
    public void pauseMusic() { }
    @JavascriptInterface
    public void preLoadAds(final String resource, final String result) { }
    @JavascriptInterface
    public void loadMediationAd(final int pos, String resource) { }
    @JavascriptInterface
    public void showFeedADV2(String adslot) { }
    @JavascriptInterface
    public void loadInteractionAd(String adslot) {

    }
    @JavascriptInterface
    public void loadTTFeed(String slot) {
    }
    @JavascriptInterface
    public void closeTTFeed() {
    }
    @JavascriptInterface
    public void showTitleBar() {
    }
    @JavascriptInterface
    public void setMethodList(String value) {
    }
    @JavascriptInterface
    public void initMusicList(final String resource, final String config) {
    }
    @JavascriptInterface
    public void appendMusicList(final String resource, final String config) {

    }
    @JavascriptInterface
    public void onPowerClick(String data) {
    }
    @JavascriptInterface
    public void uploadOpus(String data) {
    }
    @JavascriptInterface
    public void hideTitleBar() {
    }
    @JavascriptInterface
    public void showTuiInterstitialAd(final int type, final String tuiInterstitial) {
    }
    @JavascriptInterface
    public void showTuiNativeInterstitialAd(final int type, String tuiInterstitial) {
    }
    @JavascriptInterface
    public void showTuiCustomAd(final int type, final String value) {
    }
    @JavascriptInterface
    public void h5MusicAction(final int type, String ablumId, String position) {
    }
    @JavascriptInterface
    public void setPlayStatusListener() {
    }
    @JavascriptInterface
    public void openTuiDetail(String tuiDetail) {
    }
    @JavascriptInterface
    public void openTipAdGame(final String value) {
    }
    @JavascriptInterface
    public void openNovel() {
    }
    @JavascriptInterface
    public void openReaderSdk(String gid, String cid) {
    }
    public static final String PLAY_VIDEO_COMPLETE = "playVideoComplete";
    public static final String PLAY_VIDEO_COMPLETE_SKIP = "playVideoCompleteSkip";
    public static final String PLAY_VIDEO = "playVideo";

}
