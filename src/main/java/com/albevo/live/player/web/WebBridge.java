/*
 * Connects a page in the WebView with the app in both directions: the page calls the
 * @JavascriptInterface methods, and native code calls back by loading javascript: URLs that invoke
 * a window.bridge function only when the page defines it. Calls from the page may arrive off the
 * UI thread, so anything that touches views, dialogs, activities or observers is reposted to the
 * main handler or to the WebView before it runs. Account and device data go out to the page
 * through buildUserInfoJson. Token refreshes run as background tasks that end by notifying the
 * LoginStatusListener. LiveMirror events tie the bridge to other screens: the congratulation and
 * upload observers turn those events into page callbacks and stay registered until
 * unregisterObservers removes them.
 */
package com.albevo.live.player.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.albevo.live.R;
import com.albevo.live.player.data.store.ConfigSp;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.player.v2.third.push.umeng.UmengSdkInitializer;
import com.albevo.live.player.v2.ui.login.channel.WeixinLoginSolution;
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter;
import com.albevo.live.player.v2.ui.login.presenter.LoginView;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListenerAdapter;
import com.albevo.live.player.v2.utils.AppVersion;
import com.albevo.live.player.v2.utils.MarketUtils;
import com.albevo.live.player.v2.utils.calendar.CalendarHelper;
import com.albevo.live.player.v2.utils.calendar.JsCalendarParams;
import com.albevo.live.player.v2.utils.device.UserPushSettings;
import com.albevo.live.services.sign.Signs;
import com.albevo.live.ui.auth.LiveAuthWebViewActivity;
import com.albevo.sdk.app.dialog.LoadingDialog;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.widget.barview.TitleBar;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ChannelUtils;
import com.albevo.sdk.basic.utils.ClipboardUtils;
import com.albevo.sdk.basic.utils.DeviceIdUtils;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.publish.model.H5UploadResult;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.login.model.UserProfile;
import app.net.task.TaskFactory;
import app.visitor.model.VisitorState;
import com.lanrenex.toolkits.android.ModuleManager;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;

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
    private static final String TAG = "WebBridge";
    public static final String SHOW = "show";
    public static final String DISMISS = "dismiss";
    public static final String PLAY_VIDEO = "playVideo";
    public static final String PLAY_VIDEO_COMPLETE = "playVideoComplete";
    public static final String PLAY_VIDEO_COMPLETE_SKIP = "playVideoCompleteSkip";
    /**
     * Tag value that lets closeWebView finish a host activity other than WebActivity or
     * LiveAuthWebViewActivity.
     */
    public static final String NEED_CLOSE = "needClose";
    private static final String IS_OLD_USER = "isOldUser";
    private static final String H5_CALLBACK_KEY = "h5_callback";
    private final boolean enabled = false;

    WebView webView;
    Context context;
    /**
     * Held in a field so that the same observer instance can later be removed from LiveMirror; a
     * new method reference on each call would not match the registered one.
     */
    private final Observer<String> congratsObserver = this::onCongratulations;
    @Nullable
    private PlayStatusListener playStatusListener;
    @Nullable
    private RefreshListener refreshListener;
    @Nullable
    private LoginStatusListener loginStatusListener = null;
    private boolean loginPending;
    private UMWeb shareWeb;
    private TitleBar titleBar;
    /**
     * Removes itself on the first event, so each registration yields at most one page callback.
     * The callback name comes from the upload result rather than from the page URL, and it is
     * called without the instanceof check used by callJs.
     */
    Observer<H5UploadResult> uploadObserver = new Observer<H5UploadResult>() {
        @Override
        public void onChanged(H5UploadResult result) {
            LiveMirror.getInstance().removeObserver("publish_work_success", this);
            if (webView != null) {
                // 执行 H5 接口回调
                webView.loadUrl("javascript:window.bridge." + result.getH5Callback() + "()");
            }
        }
    };

    /**
     * The context is taken from the WebView, so the instanceof checks in bindWeChatIfNeeded,
     * openShare and closeWebView depend on which activity hosts the view.
     */
    public WebBridge(@NonNull WebView webView) {
        this.webView = webView;
        this.context = webView.getContext();
    }

    /**
     * 注册恭喜弹窗回调
     */
    private void registerCongratsObserver() {
        // Removing first keeps repeated registerObservers calls from stacking duplicate
        // registrations of the same observer.
        LiveMirror.getInstance().removeObserver("CongratulationsPopWindowH5Callback", congratsObserver);
        LiveMirror.getInstance().observeForever("CongratulationsPopWindowH5Callback", String.class, congratsObserver);
    }

    /**
     * The data is placed between single quotes as a string argument. For data "ok" the loaded URL
     * is javascript:window.bridge.onCongratulationsPopWindow instanceof Function &&
     * window.bridge.onCongratulationsPopWindow('ok').
     */
    public void onCongratulations(String data) {
        String func = buildJsCallCheck("onCongratulationsPopWindow");
        func += "(" + "'" + data + "'" + ")";
        webView.loadUrl(func);
    }

    public void notifyHidden() {
        callJs("onHidden");
    }

    public void notifyShow() {
        callJs("onShow");
    }

    /**
     * 用 refreshToken 换取新 token，并更新缓存和数据库
     */
    private void syncAccount(@NonNull String refreshToken) {
        // Runs on a TaskFactory background task. It exchanges the refresh token for a new profile,
        // updates the cached session first and then the stored credentials. Only the success path
        // notifies the listener through onAccountSynced.
        TaskFactory.create()
                .<Void>submit(() -> {
                    UserProfile profile = app.live.base.AppContext.getInstance().getSession().getUserService().refreshToken(refreshToken);
                    // 这里刷新缓存的token
                    AccountManager.getInstance().getSession().setRefreshToken(profile.getRefreshToken());
                    AccountManager.getInstance().getSession().setAccessToken(profile.getAccessToken());
                    // 这里需要一下刷新数据库中的token
                    app.live.base.AppContext.getInstance().getSession().getUserService().saveCredentials(profile.getUid(), profile.getAccessToken(), profile.getRefreshToken());
                    return null;
                })
                .onSuccess(this::onAccountSynced)
                .apply();
    }

    private void onAccountSynced(Void notUsed) {
        if (loginStatusListener != null) {
            loginStatusListener.onLoginStatusChanged();
        }
    }

    private void refreshLoginToken() {
        // Fetches a fresh visitor token in the background and caches it in VisitorState, which
        // buildUserInfoJson later reports as visitor_token. On success, the login listener is
        // notified.
        TaskFactory.create()
                .<Void>submit(() -> {
                    VisitorState.setVisitorId(app.live.base.AppContext.getInstance().getSession().getVisitorService().getVisitorToken());
                    return null;

                })
                .onSuccess(this::onTokenRefreshed)
                .apply();


    }

    private void onTokenRefreshed(Void notUsed) {
        if (loginStatusListener != null) {
            loginStatusListener.onLoginStatusChanged();
        }
    }

    public void notifyBindWeChat() {
        callJs("onBindWeChatAccount");
    }

    /**
     * The title bar is optional. Until setTitleBar is called, page title requests are ignored.
     */
    private void setTitleText(String title) {
        if (titleBar != null) {
            titleBar.setText(title);
        }
    }

    public void notifyRewardVideoPlayFailed() {
        callJs("onRewardVideoPlayFailed");
    }

    public void notifyRewardVideoJump() {
        callJs("onRewardVideoJump");
    }

    public void notifyRewardVideoPlayEnd() {
        callJs("onRewardVideoPlayEnd");
    }

    /**
     * Appends an empty argument list to the guarded expression. When the page has no such
     * function, the && short-circuits and nothing is called.
     */
    private void callJs(@NonNull String func) {
        webView.loadUrl(buildJsCallCheck(func) + "()");
    }

    /**
     * Safe to call more than once. The upload observer may already have removed itself after its
     * first event.
     */
    public void unregisterObservers() {
        // 注销恭喜弹窗回调
        LiveMirror.getInstance().removeObserver("CongratulationsPopWindowH5Callback", congratsObserver);
        LiveMirror.getInstance().removeObserver("publish_work_success", uploadObserver);
    }

    /**
     * Posted so that the LiveMirror registration happens on the main thread, whatever thread calls
     * this.
     */
    public void registerObservers() {
        MainHandler.post(this::registerCongratsObserver);
    }

    /**
     * The loading dialog is shown when login starts and dismissed on error, on cancel, on account
     * request errors and on success. A successful third-party login installs the new session,
     * announces user_login, and then either finishes the activity for a verified profile or tells
     * the page through onBindWeChatAccount.
     */
    private void bindWeChat(@NonNull FragmentActivity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage(activity.getString(R.string.bing_wx));
        new WeixinLoginSolution(activity)
                .setLoginListener(new LoginListenerAdapter() {
                    @Override
                    public void onLoginStart(String channel) {
                        dialog.show();
                    }

                    @Override
                    public void onLoginError() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoginCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoginSuccess(String channel, String loginData) {
                        new LoginPresenter(new LoginView() {

                            @Override
                            public void onRequestAccountErrorToast(String msg) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRequestAccountError() {
                                dialog.dismiss();
                            }

                            @Override
                            public void entryBindUserTeleAction(String unionId, String accessType) {

                            }

                            @Override
                            public void onAccountInBlacklist(@Nullable String msg) {

                            }

                            @Override
                            public void onRequestAccountSuccess(UserProfile profile) {

                                dialog.dismiss();

                                AccountManager.getInstance().setSession(profile);
                                AccountManager.getInstance().notifyLogin();

                                LiveMirror.getInstance().post("user_login", true);

                                if (profile.isVerified()) {
                                    LiveMirror.getInstance().post("redNewIsOldUser", true);
                                    activity.finish();
                                } else {
                                    notifyBindWeChat();
                                }


                            }
                        }).loginThirdParty(channel, loginData);
                    }
                });
    }

    public void setPlayStatusListener2(@NonNull PlayStatusListener player) {
        this.playStatusListener = player;
    }

    public void setRefreshListener(@NonNull RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setShareWeb(UMWeb shareWeb) {
        this.shareWeb = shareWeb;
    }

    @Nullable
    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    @JavascriptInterface
    public void bindWeChatAccount() {
        // Posted to the main handler because the binding flow creates a dialog and a login UI from
        // this call.
        MainHandler.HANDLER.post(this::bindWeChatIfNeeded);
    }

    /**
     * Binding runs only when the host is a FragmentActivity and the current login is not a phone
     * login; otherwise the call does nothing.
     */
    private void bindWeChatIfNeeded() {
        if (context instanceof FragmentActivity) {
            if (!AccountManager.getInstance().isPhoneLogin()) {
                bindWeChat((FragmentActivity) context);
            }

        }
    }

    /**
     * @param tb TitleBar
     */
    public void setTitleBar(TitleBar tb) {
        titleBar = tb;
    }

    /**
     * @return 标题控件
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setLoginStatusListener(@Nullable LoginStatusListener loginStatusListener) {
        this.loginStatusListener = loginStatusListener;
    }

    @JavascriptInterface
    public String signContent(String content) {
        // An empty signature is replaced with a fixed non-empty string, so the page always
        // receives some value.
        String result = Signs.signRequest(AppContext.getContext(), content);
        if (StringUtils.isEmpty(result)) {
            result = "abc";
        }
        return result;
    }


    /**
     * @param data 携带信息
     */
    @JavascriptInterface
    public void onRefresh(String data) {
        if (refreshListener != null) {
            refreshListener.onRefresh(data);
        }
    }

    /**
     * Runs on the calling thread, with no repost. Only the observer registration is posted to the
     * main handler.
     */
    @JavascriptInterface
    public void openNativePage(@NonNull String dataJson) {
        if (context != null) {
            String route = dataJson.replace("albevo:/", "");
            if (route.startsWith("/extract/online")) {
                String h5Callback = Uri.parse(route).getQueryParameter(H5_CALLBACK_KEY);
                if (StringUtils.isNotEmpty(h5Callback)) {
                    MainHandler.post(this::registerUploadObserver);
                }
            }
            WebLinkRouter.openUrl(context, route);
        }

    }

    private void registerUploadObserver() {
        LiveMirror.getInstance().observeForever("publish_work_success", H5UploadResult.class, uploadObserver);
    }

    @JavascriptInterface
    public boolean isPlaying() {
        return false;
    }

    @JavascriptInterface
    public void openTuiDetail(String data) {
    }

    @JavascriptInterface
    public void h5MusicAction(int action, String id, String sourceType) {

    }

    @JavascriptInterface
    public boolean isMusicPlaying() {
        return false;
    }

    @JavascriptInterface
    public void initMusicList(String data, String playingIndex) {
    }

    @JavascriptInterface
    public void appendMusicList(String data, String playingIndex) {
    }

    @JavascriptInterface
    public void pauseMusic() {
    }

    @JavascriptInterface
    public void playMusic() {

    }

    @JavascriptInterface
    public void openNovel() {
    }

    @JavascriptInterface
    public void showTuiInterstitialAd(int clickArea, String callbackKey) {

    }

    @JavascriptInterface
    public void uploadOpus(String imageId) {
    }

    @JavascriptInterface
    public void showFeedADV2(String feedAdJson) {
    }

    @JavascriptInterface
    public void showTuiCustomAd(int index, String ticket) {
    }


    @JavascriptInterface
    public void preLoadAds(String rawData, String sequence) {
    }

    @JavascriptInterface
    public void loadMediationAd(int index, String sequence) {
    }


    @JavascriptInterface
    public void showTuiNativeInterstitialAd(int index, String sequence) {
    }

    @JavascriptInterface
    public void showRewardVideoAdWithJSON(String adJson, String paramsJson) {
        // Forwards both JSON strings unchanged to WebLinkRouter.reportShareSource.
        WebLinkRouter.reportShareSource(context, adJson, paramsJson);
    }

    @JavascriptInterface
    public void setPlayStatusListener() {

    }

    @JavascriptInterface
    public void rechargeStatus(boolean success) {
        // Broadcasts the recharge outcome on the rechargeResult LiveMirror channel for other
        // screens to observe.
        LiveMirror.getInstance().post("rechargeResult", success);
    }

    @JavascriptInterface
    public void loadTTFeed(String ttAd) {
    }

    @JavascriptInterface
    public void loadInteractionAd(String pos) {

    }

    @JavascriptInterface
    public void closeTTFeed() {

    }

    @JavascriptInterface
    public void onPowerClick(String pos) {

    }

    /**
     * Parameters must form a JSON object. Malformed JSON drops the event silently, and nested
     * objects or arrays reach analytics as JSONObject or JSONArray values, because jsonToMap
     * copies only the top level.
     */
    @JavascriptInterface
    public void UTrack(String eventName, String paramJson) {
        try {
            JSONObject object = new JSONObject(paramJson);
            UmengSdkInitializer.getInstance().getAnalytics().onEventObject(eventName, jsonToMap(object));
        } catch (JSONException ignored) {
        }
    }

    @JavascriptInterface
    public void openPageWithJSON(String dataJson) {
        // Routing may start activities, so the work is moved onto the WebView's UI thread.
        webView.post(() -> openJsonPage(dataJson));

    }

    private void openJsonPage(String dataJson) {
        WebLinkRouter.openJsLink(context, dataJson, this);
    }

    @JavascriptInterface
    public void openPage(String ph) {
        webView.post(() -> openPageUrl(ph));

    }

    /**
     * An empty link shows a toast and opens nothing. The link is URL-decoded once only to read its
     * scheme. String.valueOf turns a missing scheme into "null", which matches no case, so the
     * switch never receives null. Decoding failures from malformed percent escapes are caught and
     * only printed.
     */
    private void openPageUrl(String ph) {
        if (StringUtils.isEmpty(ph)) {
            ToastUtils.showToast(context, R.string.jump_empty);
            return;
        }
        try {
            //先判断一下链接的协议头类型：比如 http 、https 、tel 、mgcgame 、 自己定义的路由url
            Uri uri = Uri.parse(URLDecoder.decode(ph, "UTF-8"));
            switch (String.valueOf(uri.getScheme())) {
                case "http":
                case "https":
                    // Passes the original, still-encoded link to the /web route, not the decoded
                    // one.
                    CompassRequestBuilder requestInfo = new CompassRequestBuilder(context, "/web");
                    requestInfo.putString("url", ph);
                    WebLinkRouter.openRoute(requestInfo);
                    break;
                case "mgcgame":
                    break;
                case "tel":
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is involved.
                    Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(callPhoneIntent);
                    break;
                case "klxq":
                    if (ph.startsWith("klxq://web")) {
                        String encodePath = URLDecoder.decode(ph, "UTF-8");

                        int index = encodePath.lastIndexOf("web_url=");

                        String webUrl = encodePath.substring(index + 8);

                        CompassRequestBuilder builder = new CompassRequestBuilder(context, "/web");
                        builder.putString("url", webUrl);
                        WebLinkRouter.openRoute(builder);

                    } else {
                        String navigation = uri.getQueryParameter("redirect");
                        if (StringUtils.isNotEmpty(navigation)) {
                            WebLinkRouter.openRoute(new CompassRequestBuilder(context, ph.replace("albevo:/", "")));
                        } else {
                            WebLinkRouter.openRoute(new CompassRequestBuilder(context, ph.replace("albevo:/", "")));
                        }
                    }
                    break;
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void shareTo(String url) {
        WebLinkRouter.shareFromJson(context, url);
    }

    @JavascriptInterface
    public void configShareData(String json) {
        this.webView.post(() -> {
            configShare(json);
        });
    }

    /**
     * Missing keys become empty strings through optString. The result replaces shareWeb and is not
     * shown to the user here.
     */
    private void configShare(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UMWeb umWeb = new UMWeb(object.optString("playUrl"));
            //标题
            umWeb.setTitle(object.optString("title"));
            UMImage umImage = new UMImage(context, object.optString("thumb"));
            umWeb.setThumb(umImage);
            umWeb.setDescription(object.optString("desc"));
            setShareWeb(umWeb);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void preLoadTTFeedAd(String ad, boolean full) {
    }


    @JavascriptInterface
    public void openTipAdGame(String ad) {
    }

    @JavascriptInterface
    public void setMethodList(String methods) {

    }


    @JavascriptInterface
    public String getMeiQiaJson() throws JSONException {
        return WebLinkRouter.buildUserInfoJson().toString();
    }

    @JavascriptInterface
    public void toast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    @JavascriptInterface
    public void showTitleBar() {
    }

    @JavascriptInterface
    public void hideTitleBar() {
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // Posted to the UI thread because the title bar is a view.
        this.webView.post(() -> {
            setTitleText(title);
        });
    }

    /**
     * Parsing happens on the calling thread. The share panel opens only when the host is an
     * Activity, is limited to QQ and WEIXIN, and is opened on the UI thread. Empty input and
     * malformed JSON both end without a share.
     */
    @JavascriptInterface
    public void openShare(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            UMWeb umWeb = new UMWeb(object.optString("url"));
            //标题
            umWeb.setTitle(object.optString("title"));
            UMImage umImage = new UMImage(context, object.optString("thumb"));
            umWeb.setThumb(umImage);
            umWeb.setDescription(object.optString("desc"));

            if (context instanceof Activity) {
                webView.post(() -> UmengSdkInitializer.getInstance()
                        .getShareAction((Activity) context)
                        .withMedia(umWeb)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                        .open());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean isCalendarEnabled() {
        // Returns true only when both the read and the write calendar permissions are granted; one
        // without the other gives false.
        int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
    }

    @JavascriptInterface
    public void handleCalendar(String data) {
        Gson gson = new Gson();
        // Parsed on the calling thread. The permission request, which needs the UI, is then posted
        // to the WebView.
        final JsCalendarParams calendarParams = gson.fromJson(data, JsCalendarParams.class);
        webView.post(() -> handleCalendarPermission(calendarParams));
    }

    private void handleCalendarPermission(JsCalendarParams params) {

        // The rationale step always answers yes, so the system request runs without an extra
        // explanation prompt. When permission is granted, CalendarHelper carries out the requested
        // action and answers the page itself.
        PermissionUtils.create(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .setRationaleHandler(shouldRequest -> shouldRequest.onResult(true))
                .setPermissionCallback(new PermissionUtils.PermissionResultCallback() {
                    @Override
                    public void onPermissionsGranted(List<String> permissionsGranted) {
                        CalendarHelper.handleMethod(context, webView, params);
                    }

                    @Override
                    public void onPermissionsDenied(List<String> permissionDeniedForever, List<String> permissionsDenied) {
                        // When the list of plain denials is empty, every denial was permanent, so
                        // the page's callback receives a refuse result marked "forever"; otherwise
                        // the mark is empty. Both URLs come from the calendar_callback string
                        // resource, filled with the callback name and the result JSON.
                        if (CollectionUtils.isEmpty(permissionsDenied)) {
                            String url = context.getString(R.string.calendar_callback,
                                    params.getCallback(), CalendarHelper.buildResultJson("refuse",
                                            false, "forever"));
                            webView.loadUrl(url);
                        } else {
                            String url = context.getString(R.string.calendar_callback,
                                    params.getCallback(), CalendarHelper.buildResultJson("refuse",
                                            false, ""));
                            webView.loadUrl(url);
                        }
                    }
                })
                .request();
    }

    @JavascriptInterface
    public void closeWebView() {
        // The two web activities always finish. Any other host finishes only when the WebView's
        // tag is the NEED_CLOSE string.
        if (context instanceof WebActivity || context instanceof LiveAuthWebViewActivity) {
            ((Activity) context).finish();
        } else {
            if (webView != null && webView.getTag() instanceof String) {
                String tag = (String) webView.getTag();
                if (NEED_CLOSE.equals(tag)) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * see {@link UserPushSettings#getNotificationStatus(Context, String)}
     *
     * @param type
     * @return
     */
    @JavascriptInterface
    public int isNotificationEnabled(String type) {
        // Returns the integer state reported by UserPushSettings for the named notification type.
        return UserPushSettings.getChannelState(context, type);
    }

    @JavascriptInterface
    public void launchAppDetailsSettings() {
        webView.post(() -> PermissionUtils.openAppSettings());
    }

    @JavascriptInterface
    public void openNotification(int index, String moduleId) {
        UserPushSettings.openNotificationSettings(context, moduleId);
    }

    /**
     * Stores tokens issued to the page in the store that matches the login type: the session for
     * account logins and the user info for other logins. Any other login type ignores the call.
     */
    @JavascriptInterface
    public void refreshTokenByH5(String accessToken, String refreshToken) {
        switch (AccountManager.getInstance().getLoginType()) {
            case AccountManager.LOGIN_ACCOUNT:
                AccountManager.getInstance().getSession().setAccessToken(accessToken);
                AccountManager.getInstance().getSession().setRefreshToken(refreshToken);
                break;
            case AccountManager.LOGIN_OTHER:
                AccountManager.getInstance().getUserInfo().setAccessToken(accessToken);
                AccountManager.getInstance().getUserInfo().setRefreshToken(refreshToken);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void refreshToken() {
        // Account logins exchange the stored refresh token. Other logins fetch a new visitor
        // token. Both paths run in the background and then notify the login listener, and other
        // login types do nothing.
        switch (AccountManager.getInstance().getLoginType()) {
            case AccountManager.LOGIN_ACCOUNT:
                refreshAccountToken();
                break;
            case AccountManager.LOGIN_OTHER:
                MainHandler.HANDLER.post(this::refreshLoginToken);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        return buildUserInfoJson(context);
    }

    @JavascriptInterface
    public void copy(String text) {
        ClipboardUtils.copyText(context, text);
    }

    private void refreshAccountToken() {
        // The refresh token is read now, on the calling thread. The exchange itself is started
        // from the main handler.
        String refreshToken = AccountManager.getInstance().getSession().getRefreshToken();
        MainHandler.HANDLER.post(() -> syncAccount(refreshToken));
    }

    @JavascriptInterface
    public void openPhoneMarket() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                MarketUtils.openMarket(context);
            }
        });
    }

    public interface RefreshListener {

        /**
         * refresh start
         */
        String REFRESH_START = "refresh_start";

        /**
         * refresh
         *
         * @param data data
         */
        void onRefresh(String data);
    }

    private static String appendClientParam(@NonNull Context context, String url) {
        if (StringUtils.isNotEmpty(url)) {
            if (url.contains("?")) {
                url += "&client=" + buildUserInfoJson(context);
            } else {
                url += "?client=" + buildUserInfoJson(context);
            }
        }

        return url;
    }

    /**
     * Starts from the session map for account logins, or from the user info map with the visitor
     * token for other logins. With another login type, or no user info, it starts empty. The
     * common headers and device fields are added last, so they overwrite any same-named keys from
     * the account map.
     */
    private static String buildUserInfoJson(@NonNull Context context) {
        Gson gson = new Gson();
        Map<String, String> client = new HashMap<>();
        int type = AccountManager.getInstance().getLoginType();
        if (type == AccountManager.LOGIN_ACCOUNT) {
            client = AccountManager.getInstance().getSession().toMap();
            client.put("accessToken", AccountManager.getInstance().getSession().getAccessToken());
            client.put("refreshToken", AccountManager.getInstance().getSession().getRefreshToken());
        } else if (type == AccountManager.LOGIN_OTHER) {
            UserProfile account = AccountManager.getInstance().getUserInfo();
            if (null != account) {
                client = account.toMap();
                client.put("visitor_token", StringUtils.valueOrDefault(VisitorState.getCachedVisitorId(), ""));
                client.put("accessToken", account.getAccessToken());
                client.put("refreshToken", account.getRefreshToken());
            }
        }
        client.putAll(commonHeaders());
        client.put("sa_device_id", DeviceIdUtils.getDeviceId());
        client.put("oaid", ModuleManager.getInstance().get(ConfigSp.class).getOaid());
        client.put("osversion", Build.VERSION.SDK_INT + "");
        client.put("imei", DeviceIdUtils.getDeviceIdentity(context));
        return gson.toJson(client);
    }

    /**
     * For "onShow" this gives javascript:window.bridge.onShow instanceof Function &&
     * window.bridge.onShow. Callers append the argument list.
     */
    private String buildJsCallCheck(@NonNull String jsFunc) {
        return "javascript:window.bridge." + jsFunc + " instanceof Function && window.bridge." + jsFunc;
    }

    public interface PlayStatusListener {
        void onPlayStart(int status);

        void onPlayComplete(int status);
    }

    /**
     * Source retention only, so the annotation has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CongratulationsPopWindowEvent {
    }

    public interface LoginStatusListener {

        /**
         * 登录状态改变
         */
        void onLoginStatusChanged();
    }

    /**
     * Builds a new map on every call, so callers may add to it freely.
     */
    private static Map<String, String> commonHeaders() {
        Map<String, String> headerBuilder = new HashMap<>();
        headerBuilder.put("platform", "Android");
        headerBuilder.put("client-v", AppVersion.getDisplayVersion());
        headerBuilder.put("app-v", AppVersion.getVersionName());
        headerBuilder.put("utm-source", ChannelUtils.getChannel(AppContext.getContext()));
        headerBuilder.put("device-id", DeviceIdUtils.getDeviceId());
        headerBuilder.put("platform-v", Build.VERSION.RELEASE);
        headerBuilder.put("platform-brand", Build.BRAND);
        headerBuilder.put("platform-model", Build.MODEL);
        return headerBuilder;
    }

    /**
     * A null object gives an empty map. Only top-level keys are copied, and values keep their JSON
     * types.
     */
    private HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        HashMap<String, Object> result = new HashMap<>();
        if (null == jsonObject) {
            return result;
        }
        // 获取所有的Key
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            result.put(key, jsonObject.opt(key));
        }
        return result;
    }
}
