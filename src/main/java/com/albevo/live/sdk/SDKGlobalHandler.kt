/*
 * Implements the live SDK's LiveRoomView and UserSession.AppCallback for the host app, mostly by
 * delegating each call to an app component: AccountManager for the session and profile edits,
 * CompassRequestBuilder routes for login, web and anchor screens, LocationHelper for location,
 * UnicornManager for customer service, and SensorsTracker for analytics. The only state held here
 * is a map from SDK login listeners to AccountLoginListener wrappers, so addListener and
 * removeListener register and unregister the same wrapper object with AccountManager. logout
 * clears the session and the third-party logins, and logoutToLogin builds on it to send the user
 * back to a login screen. relogin does its own clearing before routing to "/login".
 */
package com.albevo.live.sdk

import app.account.UserSession
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import anet.channel.GlobalAppRuntimeInfo
import com.alipay.sdk.app.PayTask
import com.albevo.live.R
import com.albevo.live.launch.SensorsTracker
import com.albevo.live.login.onekey.LoginLauncher
import com.albevo.live.player.env.EnvSwitch
import com.albevo.live.player.data.store.ConfigSp
import com.albevo.live.player.data.store.UserSp
import com.albevo.live.player.share.ShareFragment
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.utils.AppVersion
import com.albevo.live.sdk.location.LocationHelper
import com.albevo.live.sdk.other.BottomTreasureBoxTipsFragment
import com.albevo.live.sdk.other.DollMachineTipsFragment
import com.albevo.live.sdk.other.GiftExplainFragment
import com.albevo.live.sdk.other.RechargeBottomFragment
import com.albevo.live.sdk.other.WebViewFactory
import com.albevo.live.antifraud.AntiFraudHelper
import com.albevo.live.services.sign.Signs
import com.albevo.live.ui.MainLiveActivity
import com.albevo.live.ui.auth.LiveAuthWebViewActivity
import com.albevo.live.utils.qiyu.UnicornManager
import com.albevo.live.video.anchor.AnchorSettingFragment
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.signature.ActionCallback
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.live2.ActivityStack
import com.albevo.sdk.basic.utils.AppContextHolder
import com.albevo.sdk.basic.utils.DeviceIdUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.PayResult
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.StartLiveResultModel
import com.albevo.sdk.business.business.model.room.RoomDetailModel
import com.lanrenex.base.compass.CompassRequest
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.NavigationCallback
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.smtt.sdk.WebView
import com.umeng.analytics.MobclickAgent
import com.lanrenex.toolkits.android.ModuleManager
import com.albevo.sdk.basic.utils.StringUtils
import app.account.LiveRoomView
import app.account.LoginListener
import app.login.model.UserProfile
import app.visitor.model.VisitorState
import app.live.base.AppContext
import org.json.JSONObject

class SDKGlobalHandler constructor(private val context: Context) : LiveRoomView, UserSession.AppCallback {

    // Wrappers registered with AccountManager, keyed by the SDK listener they forward to
    private val loginListeners = ArrayMap<LoginListener, AccountLoginListener>()

    /**
     * Subscribes the observer to LiveMirror's "user_logout" key with the primitive Boolean class,
     * passing the owner so the subscription is tied to that lifecycle.
     */
    override fun observeState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        LiveMirror.getInstance()
                .observe(owner, "user_logout", Boolean::class.javaPrimitiveType, observer)
    }

    /**
     * Prefers the OAID cached in ConfigSp. When that is null or empty, it falls back to
     * DeviceIdUtils' id for the constructor context, so a null result can only come from that
     * fallback.
     */
    override fun getOAID(): String? {
        val oaid: String? = ModuleManager.getInstance().get(ConfigSp::class.java).oaid
        return if (StringUtils.isEmpty(oaid)) {
            DeviceIdUtils.getDeviceId(context)
        } else oaid
    }

    override fun initLocation(context: Context) {
        LocationHelper.init(context)
    }

    override fun openLogin(context: Context) {
        CompassRequestBuilder(context, "/login").start()
    }

    /**
     * An empty source or title is replaced with the R.string.mine or R.string.service text. These
     * are the same defaults that the one-argument openCustomerService overload always uses.
     */
    override fun openCustomerService(context: Context, source: String, title: String) {
        UnicornManager.openService(
                context,
                if (source.isEmpty()) context.getString(R.string.mine) else source,
                if (title.isEmpty()) context.getString(R.string.service) else title
        )
    }

    override fun attachContainer(activity: Activity, mainLiveRootView: RelativeLayout) {

    }

    override fun isSwitchedOn(): Boolean {
        return EnvSwitch.getInstance().isSwitchedOn()
    }

    override fun openLink(context: Context, url: String) {
        CompassRequestBuilder(context, "/web")
                .putString("url", url)
                .start()
    }

    /**
     * Copies the visitor token from the app session's visitor service into VisitorState;
     * getVisitorId later reads VisitorState's cached id.
     */
    override fun updateVisitorId() {
        VisitorState.setVisitorId(AppContext.getInstance().session.visitorService.visitorToken)
    }

    override fun showShareSheet(fragmentManager: FragmentManager, bundle: Bundle) {
        val shareFragment = ShareFragment.newInstance(bundle, true)
        // The fragment is added with no container view. commitAllowingStateLoss lets the
        // transaction go through even after the host has saved its state, where commit would
        // throw, at the cost that the transaction may be lost on restore.
        fragmentManager.beginTransaction().add(shareFragment, shareFragment.tag).commitAllowingStateLoss()
    }

    override fun updateSignature(signature: String) {
        AccountManager.getInstance().updateSignature(signature)
    }

    override fun isDevBuild(): Boolean {
        return EnvSwitch.getInstance().isDevBuild()
    }

    /**
     * Both this and getCoverUrl read string resources through the application context from
     * AppContextHolder, not through the constructor context.
     */
    override fun getAnchorId(): String {
        return AppContextHolder.get().getString(R.string.zego_version)
    }

    override fun getCoverUrl(): String {
        return AppContextHolder.get().getString(R.string.lite_trtc)
    }

    override fun getWechatAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }

    override fun getVisitorId(): String? {
        return VisitorState.getCachedVisitorId()
    }

    override fun getApiVersionName(): String {
        return AppVersion.getApiVersionName()
    }

    override fun getVersionName(): String {
        return "1.18.0"
    }

    /**
     * Returns an empty string instead of null when AccountManager has no session.
     */
    override fun getAccessToken(): String {
        return AccountManager.getInstance().session?.accessToken ?: ""
    }

    /**
     * The session object itself serves as the UserProfile, so this is null whenever AccountManager
     * has no session.
     */
    override fun getUserProfile(): UserProfile? {
        return AccountManager.getInstance().session
    }

    override fun showAnchorSetting(
            fragmentManager: FragmentManager,
            canToggleGift: Boolean,
            giftForbidden: Boolean
    ) {
        AnchorSettingFragment()
                .showSetting(fragmentManager, canToggleGift, giftForbidden)
    }

    override fun pauseLive(context: Context) {

    }

    override fun showDollMachineTips(activity: Activity, link: String) {
        DollMachineTipsFragment.newInstance(link).showDialog(activity)
    }

    override fun openCustomerService(context: Context) {
        UnicornManager.openService(
                context,
                context.getString(R.string.mine),
                context.getString(R.string.service)
        )
    }

    override fun onDestroy() {

    }

    override fun resume() {
    }

    override fun updateGender(gender: Int) {
        AccountManager.getInstance().updateGender(gender)
    }

    override fun addOverlay(overlay: RelativeLayout?) {

    }

    override fun openLiveAuth(context: Context) {
        LiveAuthWebViewActivity.launch(context)
    }

    override fun isPhoneLogin(): Boolean {
        return AccountManager.getInstance().isPhoneLogin
    }

    override fun updateLocation(city: String) {
        AccountManager.getInstance().updateLocation(city)
    }

    /**
     * Signs with the application context from AppContextHolder. sign delegates here, so both entry
     * points give the same signature for the same content.
     */
    override fun signRequest(content: String): String {
        return Signs.signRequest(AppContextHolder.get(), content)
    }

    // The requests' signer and token refresh are this handler's, as the host's global handler.
    override fun sign(content: String): String = signRequest(content)

    /**
     * Expiry is handled inline: the call returns only after refreshToken has stored the new
     * tokens.
     */
    override fun onTokenExpired() = refreshToken()

    override fun destroyLocation() {
        LocationHelper.destroy()
    }

    override fun updateAvatarUrl(avatarUrl: String) {
        AccountManager.getInstance().updateAvatarUrl(avatarUrl)
    }

    override fun setMuted(video: Boolean) {

    }

    override fun showTreasureBoxTips(activity: Activity, link: String) {
        BottomTreasureBoxTipsFragment.newInstance(link).showDialog(activity)
    }

    /**
     * The order is: customer-service logout, then AccountManager syncs the session as signed out,
     * then the analytics user properties are reset with an empty id and the Umeng profile is
     * signed off. Only after that does the IM logout start, and its outcome reaches only
     * LoggingCallback's log.
     */
    override fun logout() {
        UnicornManager.logout()
        AccountManager.getInstance().syncSession(false)
        SensorsTracker.registerUserProperties(GlobalAppRuntimeInfo.getContext(), "")
        MobclickAgent.onProfileSignOff()
        Log.e("GlobalConfig", "logout()")
        V2TIMManager.getInstance().logout(LoggingCallback())
        // Clearing the room sign means later readers of RoomConfigModel see null. The next line
        // logs the value to confirm it.
        RoomConfigModel.getInstance().setSign(null)
        Log.e("GlobalConfig", "sign：" + RoomConfigModel.getInstance().sign)
    }

    /**
     * Opens the anchor video route with the feed item's roomID as liveNum and its ownerRoomID as
     * roomNum, the same two extras that startLiveSession also passes.
     */
    override fun showFeedItem(context: Context, data: LiveFeedItemModel) {
        CompassRequestBuilder(context, "/live/video/anchor").apply {
            putInt("liveNum", data.roomID)
            putInt("roomNum", data.ownerRoomID)
            start()
        }

    }

    override fun removeListener(listener: LoginListener) {
        // Unknown listeners return early, so removing a listener twice, or one that was never
        // added, does nothing.
        val accountListener = loginListeners[listener] ?: return
        // The map entry is dropped before unregistering, so a later addListener call builds and
        // registers a fresh wrapper.
        loginListeners.remove(listener)
        AccountManager.getInstance().removeListener(accountListener)
    }

    override fun notifyMainDrawCompleted(activity: Activity?) {
        // Only a MainLiveActivity triggers the post; any other activity or null has no effect.
        if (activity is MainLiveActivity) {
            LiveMirror.getInstance().post("notifyMainActivityDrawCompleted", true)
        }
    }

    override fun payWithAlipay(activity: Activity, orderInfo: String): Boolean {
        // The method waits for payV2's result before returning, so its thread is blocked for the
        // whole payment flow. The raw result is wrapped in PayResult and reduced to its success
        // flag.
        val payResult = PayResult(PayTask(activity).payV2(orderInfo, true))
        return payResult.isSuccess()
    }

    override fun createWebView(
            context: Context,
            link: String,
            type: Int,
            container: FrameLayout?
    ): WebView? {
        return WebViewFactory.createWebView(context, link, type, container)
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun addListener(listener: LoginListener) {
        // A listener already in the map returns early. Each SDK listener therefore has at most one
        // wrapper registered with AccountManager, and repeated adds cannot double its events.
        if (loginListeners.containsKey(listener)) {
            return
        }
        val accountListener = AccountLoginListener(listener)
        loginListeners[listener] = accountListener
        AccountManager.getInstance().addListener(accountListener)
    }

    override fun hideLoading() {

    }

    override fun stopLocation() {
        LocationHelper.stop()
    }

    override fun requestLocation(callback: ActionCallback) {
        LocationHelper.requestLocation(callback)
    }

    override fun showGiftExplain(context: Context, link: String, title: String) {
        GiftExplainFragment().setContent(context, link, title)
    }

    override fun getAppKey(): String {
        return "YOUR_APP_KEY"
    }

    /**
     * The throwable is not inspected. Every call syncs the session as signed out, resets the
     * analytics user id and clears the UserSp data, then opens "/login" through RouteNavigator
     * with the activity as its context.
     */
    override fun relogin(activity: Activity, throwable: Throwable) {
        AccountManager.getInstance().syncSession(false)
        SensorsTracker.registerUserProperties(activity, "")
        ModuleManager.getInstance().get(UserSp::class.java).clearUserData()
        RouteNavigator.openRoute(CompassRequestBuilder(activity, "/login"))
    }

    /**
     * Reports the same EnvSwitch flag as isDevBuild.
     */
    override fun isDevModeEnabled(): Boolean {
        return EnvSwitch.getInstance().isDevBuild()
    }


    override fun openGift(context: Context, roomProfile: RoomDetailModel) {

    }

    /**
     * Analytics calls here and in trackElementClick pass their JSON properties unchanged to
     * SensorsTracker.
     */
    override fun trackEvent(key: String, properties: JSONObject) {
        SensorsTracker.trackEvent(key, properties)
    }

    override fun isLandscape(): Boolean {
        return false
    }

    override fun launchLogin(activity: Activity) {
        LoginLauncher.launchLogin(activity)
    }

    override fun onLoginSuccess(activity: Activity) {
        // EnvSwitch is told about the login before AccountManager syncs the session as signed in.
        EnvSwitch.getInstance().onLogin(activity)
        AccountManager.getInstance().syncSession(true)
    }

    override fun openLoginActivity(activity: Activity) {
        LoginLauncher.openLoginActivity(activity, true)
    }

    override fun clearCustomerServiceCache() {
        UnicornManager.clearCache()
    }

    override fun showRechargeDialog(fragmentManager: FragmentManager): BottomDialogMVPFragment {
        // The fragment is created with the "room" source, shown on the given manager and returned,
        // so the caller can keep or dismiss it.
        val fragment: RechargeBottomFragment = RechargeBottomFragment.newInstance("room")
        fragment.showDialog(fragmentManager)
        return fragment
    }

    override fun setVisitorState(model: VisitorState) {
        AccountManager.getInstance().setUserInfo(model)
    }

    override fun trackElementClick(properties: JSONObject) {
        SensorsTracker.trackElementClick(properties)
    }

    override fun startLiveSession(context: Context, data: StartLiveResultModel) {
        // Passes every field of the start result to the anchor video route: the texts as strings,
        // shareInfo as a Serializable, and liveNum, roomNum and liveStartType as ints.
        CompassRequestBuilder(context, "/live/video/anchor").apply {
            putString("roomCover", data.liveCover)
            putString("roomName", data.liveName)
            putString("roomCategory", data.liveCate)
            putString("roomNotice", data.liveNotice)
            putSerializable("shareInfo", data.shareInfo)
            putInt("liveNum", data.liveNum)
            putInt("roomNum", data.roomNum)
            putInt("liveStartType", data.liveStartType)
            start()
        }
    }

    override fun logoutToLogin() {
        // logout runs first. Then each activity tracked by ActivityStack is finished, and the
        // login activity is opened from AppContextHolder's application context rather than from
        // any of the finished activities.
        logout()
        for (activity in ActivityStack.activities) {
            activity.finish()
        }
        LoginLauncher.openLoginActivity(AppContextHolder.get(), true)

    }

    override fun updateNickname(nickname: String) {
        // After AccountManager stores the nickname, the same value is posted on LiveMirror's
        // "update_user_portrait" key so its observers receive it.
        AccountManager.getInstance().updateNickname(nickname)
        LiveMirror.getInstance().post("update_user_portrait", nickname)
    }

    override fun login(request: CompassRequest, listener: LoginListener) {
        // Builds the "/login" route from the request's fragment when it has one, and otherwise
        // from the request's context.
        val builder =
                request.fragment?.let { CompassRequestBuilder(it, "/login") } ?: CompassRequestBuilder(
                        request.context,
                        "/login"
                )
        // The listener is registered only once navigation to login succeeds. A failed navigation
        // calls removeListener, which does nothing if the listener was never added.
        builder.setCallback(object : NavigationCallback {
            override fun onSuccess(request: CompassRequest) {
                addListener(listener)
            }

            override fun onFailure(request: CompassRequest, code: Int) {
                removeListener(listener)
            }

        }).start()
    }

    override fun getDeviceId(): String {
        // A null id from AntiFraudHelper becomes an empty string.
        return AntiFraudHelper.getDeviceId() ?: ""
    }

    // Exchanges the stored refresh token for new tokens and persists them
    override fun refreshToken() {
        // The new pair is written both to the in-memory AccountManager session and to the user
        // service's saved credentials with the uid. As a result, getAccessToken and the next
        // refresh both see the same tokens.
        val refreshToken = AccountManager.getInstance().session.refreshToken
        val token = AppContext.getInstance().session.userService.refreshToken(refreshToken)
        AccountManager.getInstance().session.setRefreshToken(token.refreshToken)
        AccountManager.getInstance().session.setAccessToken(token.accessToken)
        AppContext.getInstance().session.userService.saveCredentials(token.uid, token.accessToken, token.refreshToken)
    }

    /**
     * Used by logout for the IM sign-out. It only logs the error code and description, or the
     * success, so neither outcome changes any state here.
     */
    class LoggingCallback : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            Log.e("V2TIMCallback", "onError() $code  $desc")
        }

        override fun onSuccess() {
            Log.e("V2TIMCallback", "onSuccess()")
        }


    }
}
