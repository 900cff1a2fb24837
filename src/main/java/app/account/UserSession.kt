/*
 * Keeps the signed-in user's profile in the nested AppConfig, copies profile edits into it, and
 * opens wallet, login, certification and web pages through route requests. Login results from the
 * host's login page reach loginListeners through loginRelay. loginRelay is attached in
 * AppConfig.setGlobalHandler, so listeners hear nothing from the host until a handler has been
 * set. Both ways out of a session, logout and handleAuthException, go through endSession.
 * endSession clears the profile, tells the host handler, and then notifies the same listeners. The
 * shared mutable state is AppConfig.profile, the listener list and the audio-focus flag.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.login.model.UserProfile
import app.predicates.PredicateRegistry
import com.albevo.live.BuildConfig
import com.albevo.live.antifraud.AntiFraudHelper
import com.albevo.live.player.env.EnvSwitch
import com.albevo.live.utils.qiyu.UnicornManager
import com.albevo.live.sdk.other.RechargeBottomFragment
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.app.compass.MainRoutes
import com.albevo.sdk.app.signature.ActionCallback
import com.albevo.sdk.app.live.home.TeenagerProtectDialog
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.StartLiveResultModel
import com.albevo.sdk.business.business.main.model.WalletModel
import com.albevo.sdk.business.business.model.room.RoomDetailModel
import com.lanrenex.base.compass.CompassRequest
import com.lanrenex.base.compass.CompassRequestBuilder
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 账户会话中心：当前用户、令牌和运行环境都从这里读取，登录状态的变化通过 [LoginListener] 通知。
 */
object UserSession {

    /** 微信开放平台 AppID，与微信登录用的是同一个 */
    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * The preferences file name and the key are both "env". isDebugEnabled and toggleDebugMode
     * must use the same pair, or a toggled value is never read back.
     */
    private const val ENV_PREFS = "env"
    private const val ENV_KEY = "env"

    /**
     * The copy-on-write list lets a listener remove itself while it is being notified. addIfAbsent
     * keeps the same instance from being notified twice for one event.
     */
    private val loginListeners = CopyOnWriteArrayList<LoginListener>()

    /** 宿主登录页的结果（登录、取消）转给 [loginListeners]，后登记的先收到；退出由 [endSession] 通知 */
    private val loginRelay = object : LoginListener {
        // reversed() walks a copy in reverse registration order. For example, if A registers and
        // then B, B hears the event first and A second.
        override fun accountLogin() = loginListeners.reversed().forEach { it.accountLogin() }
        override fun loginCancel() = loginListeners.reversed().forEach { it.loginCancel() }
        // Logout notifications are sent only from endSession, so this relay forwards nothing here.
        override fun accountLogout(isKickOff: Boolean) {}
    }

    /**
     * As a JVM static field, Java callers can write UserSession.instance.
     */
    @JvmField
    val instance: UserSession = this

    /** 当前用户头像，未登录时为空串 */
    val avatar: String
        get() = AppConfig.profile?.avatar.orEmpty()

    /** 改名成功后同步当前用户的昵称 */
    fun setUserNick(nick: String) {
        // With no profile (signed out), the new nickname is dropped. The profile edits below
        // behave the same way.
        AppConfig.profile?.nickname = nick
    }

    /**
     * Comparing with true turns a null profile into false.
     */
    fun isLoggedIn(): Boolean = AppConfig.profile?.isLoggedIn == true

    /** 保存游客资料；已登录时不顶替登录用户的资料和令牌 */
    fun saveUser(profile: UserProfile) {
        // When a user is signed in, this call does nothing, so their profile and token are never
        // replaced.
        if (!isLoggedIn()) AppConfig.profile = profile
    }

    /** 游客：未登录，只能浏览，不能编辑资料、进服务和设置 */
    fun isVisitor(): Boolean = !isLoggedIn()

    /** 当前用户的 uid，未登录时为空串 */
    fun currentUserId(): String = AppConfig.getUid()

    /** 打开实名认证页 */
    fun openCertification(context: Context) = AppConfig.startCertificate(context)

    /** 打开钱包页（/live/wallet），[source] 为来源，[wallet] 为已知的余额（可为空） */
    fun openWallet(context: Context, source: String, wallet: WalletModel?) {
        // The wallet may be null, and it is passed on as a parcelable extra either way.
        CompassRequestBuilder(context, "/live/wallet")
            .putString("source", source)
            .putParcelable("wallet", wallet)
            .start()
    }

    /** 打开客服 */
    fun openService(context: Context) = UnicornManager.openDefaultService(context)

    /** 资料编辑成功后同步当前用户的头像、年龄、城市、性别 */
    fun onAvatarChanged(avatarUrl: String) {
        AppConfig.profile?.avatar = avatarUrl
    }

    fun onAgeChanged(age: Int) {
        AppConfig.profile?.age = age
    }

    fun onCityChanged(city: String) {
        AppConfig.profile?.city = city
    }

    fun onSexChanged(gender: String) {
        AppConfig.profile?.gender = gender
    }

    /** 资料编辑页打开时，宿主准备定位 */
    fun initLocation(activity: Activity) {
        // Before the SDK sets a global handler, this call and the other location calls do nothing.
        // In that state, requestLocation never invokes its callback.
        AppConfig.getGlobalHandler()?.initLocation(activity)
    }

    /** 资料编辑页关闭时，宿主释放定位 */
    fun destroyLocation() {
        AppConfig.getGlobalHandler()?.destroyLocation()
    }

    /** 请宿主定位一次，结果（0 为成功、城市、省份、城市编码）交给 [callback] */
    fun requestLocation(callback: ActionCallback) {
        AppConfig.getGlobalHandler()?.requestLocation(callback)
    }

    /** 城市选择结束，宿主停止定位 */
    fun stopLocation() {
        AppConfig.getGlobalHandler()?.stopLocation()
    }

    /** 调试包才打印解析等异常 */
    fun isDevMode(): Boolean = BuildConfig.DEBUG

    /**
     * 开发者页（/live/dev）切换的调试模式，存在环境开关（EnvSwitch）的 "env" 偏好里；
     * 未切换过时调试包打开、正式包关闭。打开时连测试环境。
     */
    fun isDebugEnabled(): Boolean = AppContext.getContext()
        ?.getSharedPreferences(ENV_PREFS, Context.MODE_PRIVATE)?.getBoolean(ENV_KEY, BuildConfig.DEBUG) ?: BuildConfig.DEBUG

    /** 切换调试模式并保存，再退出登录；开发者页听到退出后结束进程，重启后按新模式连接 */
    fun toggleDebugMode(activity: Activity) {
        // The new value is the opposite of the current effective value. In a debug build that was
        // never toggled, isDebugEnabled is true, so false is written. commit() writes
        // synchronously, so the new value is on disk before logout notifies the listeners.
        activity.getSharedPreferences(ENV_PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(ENV_KEY, !isDebugEnabled()).commit()
        // Ends the session as a user-initiated logout, so listeners receive isKickOff false.
        AppConfig.logout()
    }

    fun registerLoginListener(listener: LoginListener) {
        loginListeners.addIfAbsent(listener)
    }

    fun getWxAppId(): String = WX_APP_ID

    /** 设备 OAID，宿主取到后交给 SDK；未取到时为空串 */
    var oaid: String = ""

    /**
     * 从发起请求的页面打开登录页；登录结果通过 [listener] 通知，直到调用 [removeListener]。
     */
    fun login(request: CompassRequest, listener: LoginListener) {
        // The listener is added before the page opens, so it can hear the result. It stays
        // registered, and keeps hearing later logouts, until removeListener is called.
        loginListeners.addIfAbsent(listener)
        CompassRequestBuilder(request.context, MainRoutes.LOGIN).start()
    }

    fun removeListener(listener: LoginListener) {
        loginListeners.remove(listener)
    }

    /** 从 [context] 打开登录页（如账号在别处登录、被挤下线后） */
    fun openLogin(context: Context) {
        CompassRequestBuilder(context, MainRoutes.LOGIN).start()
    }

    /**
     * 结束会话（宿主的直播间处理器随之退出账号、IM 和房间用户）并通知监听者，后登记的先收到。
     *
     * @param kickOff 是否被动下线（如登录过期），而非用户主动退出
     */
    private fun endSession(kickOff: Boolean) {
        // The profile is cleared first, so isLoggedIn() is already false when the host handler and
        // the listeners run.
        AppConfig.profile = null
        // the host's room handler ends the account's session, IM and room user
        AppConfig.getGlobalHandler()?.logout()
        // Iterates a reversed copy, so the newest listener hears first. A listener that removes
        // itself here does not disturb the loop.
        for (listener in loginListeners.reversed()) {
            listener.accountLogout(kickOff)
        }
    }

    /** 为响铃取得的短时音频焦点；取得时别处的声音暂停 */
    private var audioFocusHeld = false

    /** 暂停别处正在放的声音（取得短时音频焦点），取得时返回 true */
    fun pauseAudio(): Boolean {
        val audioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The request passes no focus-change listener and asks for transient focus on the music
        // stream. The flag records whether the request was granted.
        audioFocusHeld = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        return audioFocusHeld
    }

    /** 交还 [pauseAudio] 取得的音频焦点，别处的声音继续 */
    fun resumeAudio() {
        // Without a granted pauseAudio this does nothing. The flag is cleared before focus is
        // abandoned, so a second call is also a no-op.
        if (audioFocusHeld) {
            audioFocusHeld = false
            val audioManager = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(null)
        }
    }

    /** 进语音房前：启动 RTC 引擎（同房间翻页页进房前） */
    fun prepareAudioEngine() {
        RtcContext.rtcEngine().startEngine()
    }

    /** 进房成功后把房间交给宿主的直播间处理器 */
    fun shareRoomInfo(context: Context, room: RoomDetailModel) {
        // Passes the room to the host handler's openGift. Nothing happens when no handler is set.
        AppConfig.getGlobalHandler()?.openGift(context, room)
    }

    /**
     * 宿主应用的配置与能力：用户资料、游客令牌、请求签名、版本、环境和埋点。
     */
    object AppConfig {

        /** 当前登录用户的资料（含令牌），未登录时为 null */
        @JvmStatic
        var profile: UserProfile? = null

        /** 游客令牌，尚未取得时为 null */
        @JvmStatic
        var visitorToken: String? = null

        /** 宿主提供的签名等回调，未配置时为 null */
        @JvmStatic
        var appCallback: AppCallback? = null

        /** 音频动态默认的背景图，宿主未设置时为空（动态不带背景图） */
        @JvmStatic
        var defaultBackMedia: String = ""

        /** 全局的直播间处理器（SDK 初始化时设置），未设置时为 null */
        private var globalHandler: LiveRoomView? = null

        @JvmStatic
        fun getGlobalHandler(): LiveRoomView? = globalHandler

        @JvmStatic
        fun setGlobalHandler(handler: LiveRoomView?) {
            // Passing null clears the handler, and no relay is added in that case.
            globalHandler = handler
            // Attaches loginRelay to each handler that is set, so the host's login and cancel
            // results reach loginListeners.
            handler?.addListener(loginRelay)
        }

        /** 受限模式（游客）：资料不能编辑 */
        @JvmStatic
        fun isRestrictedMode(): Boolean = isVisitor()

        /** 调试模式（开发者页切换）连测试环境，否则连正式环境 */
        @JvmStatic
        fun isTestEnv(): Boolean = isDebugEnabled()

        /** 调试模式 */
        @JvmStatic
        fun isDebug(): Boolean = isDebugEnabled()

        /** 开发者模式可开（设置页连点版本号打开开发者入口）：开发渠道（dev 开头）的包 */
        @JvmStatic
        fun isDevModeEnabled(): Boolean = EnvSwitch.getInstance().isDevBuild

        /** 直播作为宿主应用自身运行（非嵌入其他应用的 SDK） */
        @JvmStatic
        fun isHostApp(): Boolean = true

        /** 直播嵌在别的宿主应用里运行（本应用自身运行时为 false）：充值后回到直播间刷新礼物面板余额；视频主播的更多不交给本应用的主播设置面板 */
        @JvmStatic
        fun isHostMode(): Boolean = !isHostApp()

        /** 直播页作为独立入口从别的宿主打开（不在本应用首页里）：显示返回键，返回键交给宿主 */
        @JvmStatic
        fun isStandaloneMode(): Boolean = !isHostApp()

        /** 直播间的调音面板（K歌房点空闲歌词区打开）在宿主应用中开放 */
        @JvmStatic
        fun isTonerEnabled(): Boolean = true

        /** 账号管理（绑定手机、第三方账号）属于宿主应用，作为宿主运行时设置页显示它 */
        @JvmStatic
        fun isAccountManagerHidden(): Boolean = !isHostApp()

        /** 动态（社区）页在宿主应用中开放；作为首个页面单独打开时显示返回键 */
        @JvmStatic
        fun isCommunityEnabled(): Boolean = isHostApp()

        /** 首页的开播邀请弹窗：宿主应用里打开 */
        @JvmStatic
        fun isInvitationEnabled(): Boolean = isHostApp()

        /**
         * Returns an empty string when there is no profile or the uid is null.
         */
        @JvmStatic
        fun getUid(): String = profile?.uid.orEmpty()

        @JvmStatic
        fun isLoggedIn(): Boolean = UserSession.isLoggedIn()

        /** 当前登录用户的访问令牌，未登录时为空串 */
        @JvmStatic
        fun getAccessToken(): String = profile?.accessToken.orEmpty()

        /** 已登录却没有访问令牌（令牌失效）时为 true */
        @JvmStatic
        fun isTokenExpired(): Boolean = isLoggedIn() && getAccessToken().isEmpty()

        /** 在 [owner] 存活期间收听登录状态：登录后收到 true，退出（含被动下线）后收到 false */
        @JvmStatic
        fun registerLoginObserver(owner: LifecycleOwner, observer: Observer<Boolean>) {
            // A new listener object is made on every call. Registering the same observer twice
            // therefore delivers each change twice, because addIfAbsent sees two different
            // listeners. Login cancel is ignored.
            val listener = object : LoginListener {
                override fun accountLogin() = observer.onChanged(true)
                override fun loginCancel() {}
                override fun accountLogout(isKickOff: Boolean) = observer.onChanged(false)
            }
            registerLoginListener(listener)
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Unregistering on destroy stops a destroyed owner from receiving login changes.
                override fun onDestroy(owner: LifecycleOwner) = removeListener(listener)
            })
        }

        /** 直播首页显示后：已登录的用户每天第一次看到青少年模式提示 */
        @JvmStatic
        fun onHomeShown(activity: Activity?) {
            // Does nothing for a null activity or a signed-out user.
            if (activity != null && isLoggedIn()) {
                TeenagerProtectDialog(activity, activity.getString(com.albevo.sdk.app.R.string.track_page_index)).tryShow()
            }
        }

        /** 直播页配置加载失败（页面已显示重试）：再提示一次网络不可用 */
        @JvmStatic
        fun notifyLoadError(activity: Activity?) {
            if (activity != null) {
                ToastUtils.show(activity, com.albevo.sdk.app.R.string.http_load_failed)
            }
        }

        /** 直播首页请求麦克风权限 */
        @JvmStatic
        fun requestPermission(activity: Activity?) {
            if (activity != null) {
                // Uses request code 0, and the answer arrives in the activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.RECORD_AUDIO), 0)
            }
        }

        /** 数美设备标识，随登录、注册和换令牌请求一起发出；未取到时为空串 */
        @JvmStatic
        fun getAuthParam(): String = AntiFraudHelper.getDeviceId().orEmpty()

        /** 退出登录：结束会话（非被动下线）并通知监听者 */
        @JvmStatic
        fun logout() {
            // Passes false because this logout was chosen by the user, not forced by the server.
            endSession(false)
        }

        /** 进房后是否上报在房时长（需已登录） */
        @JvmStatic
        fun isReportEnabled(): Boolean = isLoggedIn()

        /** 用户在语音房里（进房后为 true，离房时置回 false） */
        @JvmStatic
        var inRoom: Boolean = false

        /** 进房请求已发出、尚未进房成功 */
        @JvmStatic
        var enterPending: Boolean = false

        /** 从语音列表进房的房间结束后，列表是否要刷新：宿主应用的列表是它自己的，要刷新 */
        @JvmStatic
        fun shouldRefreshFeed(): Boolean = isHostApp()

        /** 语音列表待刷新（房间结束后标记，列表回到前台时刷新） */
        @JvmStatic
        var feedRefreshMarked: Boolean = false

        @JvmStatic
        fun markFeedRefresh() {
            // Only sets the flag. Nothing in this object resets it.
            feedRefreshMarked = true
        }

        /** 分享面板：交给宿主的直播间处理器，bundle 带 url、title、cover、desc */
        @JvmStatic
        fun showShare(fragmentManager: FragmentManager, bundle: android.os.Bundle) {
            // Nothing is shown when no handler is set.
            globalHandler?.showShareSheet(fragmentManager, bundle)
        }

        /** 房间服务销毁时告知宿主的直播间处理器 */
        @JvmStatic
        fun onServiceDestroy(service: android.app.Service) {
            globalHandler?.onDestroy()
        }

        /** 日志开关：设置里的日志状态（LogState），未设置时打开 */
        @JvmStatic
        fun isLogEnabled(): Boolean = PredicateRegistry.objectPredicate.apply(null) == true

        @JvmStatic
        fun getClientVersion(): String = BuildConfig.VERSION_NAME

        /**
         * The numeric version code as text, for example 120 becomes "120".
         */
        @JvmStatic
        fun getAppVersion(): String = BuildConfig.VERSION_CODE.toString()

        /**
         * 登录过期：结束会话，以被动下线通知监听者，再从出错的页面打开登录页。
         */
        @JvmStatic
        fun handleAuthException(activity: Activity?, error: Throwable) {
            // The session is ended first with kick-off true, so listeners see the forced logout
            // before the login page opens. With a null activity the session still ends, but no
            // page opens.
            endSession(true)
            if (activity != null) {
                CompassRequestBuilder(activity, MainRoutes.LOGIN).start()
            }
        }

        /**
         * 在 [container] 里铺一个网页并打开 [url]，userType（1 观众，2 主播）作为查询参数带给页面；
         * 网页的暂停、恢复和销毁由调用方负责。
         */
        @JvmStatic
        fun openWebView(activity: Activity, url: String, userType: Int, container: ViewGroup): WebView {
            val webView = WebView(activity)
            // Scripts are turned on for the loaded page.
            webView.settings.javaScriptEnabled = true
            container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("userType", userType.toString()).build().toString())
            // The caller owns the returned view and must pause, resume and destroy it.
            return webView
        }

        /** 账号注销后：从设置页打开登录页 */
        @JvmStatic
        fun onAccountDestroyed(activity: Activity) {
            openLogin(activity)
        }

        /** 退出登录后：从设置页打开登录页 */
        @JvmStatic
        fun onLogoutFinished(activity: Activity) {
            openLogin(activity)
        }

        /** 打开实名认证页（刷脸核验的 H5 页） */
        @JvmStatic
        fun startCertificate(context: Context) {
            // An explicit intent that names the activity class by string, resolved within the
            // context's own package.
            context.startActivity(Intent().setClassName(context, "com.albevo.live.ui.auth.LiveAuthWebViewActivity"))
        }

        /** 开视频直播：交给宿主，由它带开播结果打开主播页 */
        @JvmStatic
        fun startVideoLive(context: Context, result: StartLiveResultModel) {
            // Does nothing without a host handler. The same holds for openAnchorRoom and
            // onStartLiveDenied.
            globalHandler?.startLiveSession(context, result)
        }

        /** 主播点自己正在开播的视频房：交给宿主打开主播页 */
        @JvmStatic
        fun openAnchorRoom(context: Context, item: LiveFeedItemModel) {
            globalHandler?.showFeedItem(context, item)
        }

        /** 开播被拒（10014/10015/10017，未认证）：宿主打开认证说明页 */
        @JvmStatic
        fun onStartLiveDenied(context: Context) {
            globalHandler?.openLiveAuth(context)
        }

        /** 青少年保护弹窗（未实名提示）点确定：去实名认证，认证成功的 liveAuthSuccess 关掉弹窗 */
        @JvmStatic
        fun handleProtectConfirm(context: Context) {
            startCertificate(context)
        }

        /** 在应用内的网页页打开 http(s) 链接 */
        @JvmStatic
        fun openWebPage(context: Context, link: String) {
            // The link is passed to the web route unchanged.
            CompassRequestBuilder(context, MainRoutes.WEB)
                .putString("url", link)
                .start()
        }

        /** 在 [fragmentManager] 中打开充值面板（默认直播间来源，钻石不足时），返回该面板 */
        @JvmStatic
        @JvmOverloads
        fun openRechargeDialog(fragmentManager: FragmentManager, source: String = RechargeBottomFragment.ROOM_SOURCE): BottomDialogMVPFragment {
            val sheet = RechargeBottomFragment.newInstance(source)
            sheet.showDialog(fragmentManager)
            // The sheet is returned so the caller can dismiss or observe it.
            return sheet
        }

        @JvmStatic
        fun track(eventName: String, properties: JSONObject) {
            // Sends the event and its properties through the shared Sensors Analytics instance.
            SensorsDataAPI.sharedInstance().track(eventName, properties)
        }

        /** 登录页的埋点，按控件点击上报 */
        @JvmStatic
        fun trackLoginEvent(properties: JSONObject) {
            // Every login-page click is reported under the single event name "element_click", with
            // details carried in the properties.
            track("element_click", properties)
        }
    }

    /**
     * 宿主应用实现的回调。
     */
    interface AppCallback {
        /** 对按参数名排好序的 "k=v&k=v" 串签名 */
        fun sign(content: String): String

        /** 令牌过期（10005）：换新令牌，之后原请求重发一次；宿主不处理时重发照样失败 */
        fun onTokenExpired() {}

        /** 会话失效（10035）：重建会话，之后原请求重发一次；宿主不处理时重发照样失败 */
        fun onSessionInvalid() {}
    }
}
