/*
 * Declares, as one interface with no behavior of its own, the host operations the live-room code
 * relies on: login, logout and token refresh, location lookup, visitor and profile edits, link,
 * web and customer-service pages, gift, share, recharge and anchor-setting dialogs, Alipay
 * payment, build and network checks, and event tracking. Callers reach all of these only through
 * an implementation of LiveRoomView, so these signatures fix what callers may assume, including
 * which arguments and results may be null.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.login.model.UserProfile
import app.visitor.model.VisitorState
import com.albevo.sdk.app.signature.ActionCallback
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.StartLiveResultModel
import com.albevo.sdk.business.business.model.room.RoomDetailModel
import com.lanrenex.base.compass.CompassRequest
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

interface LiveRoomView {
    fun initLocation(context: Context)
    fun openLogin(context: Context)
    fun destroyLocation()
    fun logoutToLogin()
    fun pauseLive(context: Context)
    fun resume()
    fun refreshToken()
    fun updateVisitorId()
    fun clearCustomerServiceCache()
    fun logout()
    fun launchLogin(activity: Activity)
    fun onLoginSuccess(activity: Activity)
    fun attachContainer(activity: Activity, container: RelativeLayout)
    fun updateLocation(city: String)
    fun addOverlay(container: RelativeLayout?)
    fun addListener(listener: LoginListener)
    fun requestLocation(callback: ActionCallback)
    fun showDollMachineTips(activity: Activity, link: String)
    fun login(request: CompassRequest, listener: LoginListener)
    /**
     * openCustomerService has two overloads: this one also passes a source and a title, while the
     * one taking only a Context passes neither.
     */
    fun openCustomerService(context: Context, source: String, title: String)
    fun showGiftExplain(context: Context, link: String, title: String)
    fun openLink(context: Context, url: String)
    fun showTreasureBoxTips(activity: Activity, link: String)
    /**
     * The activity parameter is nullable, so implementations must cope with being called without
     * one.
     */
    fun notifyMainDrawCompleted(activity: Activity?)
    fun openLoginActivity(activity: Activity)
    fun updateAvatarUrl(avatarUrl: String)
    fun updateGender(gender: Int)
    fun setMuted(muted: Boolean)
    /**
     * The two Boolean flags are independent parameters, so any of the four combinations can reach
     * the implementation.
     */
    fun showAnchorSetting(fragmentManager: FragmentManager, canToggleGift: Boolean, giftForbidden: Boolean)
    fun openGift(context: Context, room: RoomDetailModel)
    fun payWithAlipay(activity: Activity, orderInfo: String): Boolean
    fun hideLoading()
    fun isLandscape(): Boolean
    fun isDevBuild(): Boolean
    fun isConnected(): Boolean
    fun isDevModeEnabled(): Boolean
    fun isPhoneLogin(): Boolean
    fun isSwitchedOn(): Boolean
    /**
     * The version name, visitor id and OAID may be null, unlike the other getters here, so
     * callers must handle absence for these three.
     */
    fun getVersionName(): String?
    fun getVisitorId(): String?
    fun getAnchorId(): String
    fun getAccessToken(): String
    fun getApiVersionName(): String
    fun getWechatAppId(): String
    fun getAppKey(): String
    fun getOAID(): String?
    fun signRequest(content: String): String
    fun getDeviceId(): String
    fun getCoverUrl(): String
    /**
     * Nullable like the three getters above, so callers must handle a missing profile.
     */
    fun getUserProfile(): UserProfile?
    fun removeListener(listener: LoginListener)
    /**
     * Delivers Boolean values to the observer and takes a LifecycleOwner with it, so the
     * subscription can be scoped to that owner.
     */
    fun observeState(owner: LifecycleOwner, observer: Observer<Boolean>)
    fun showShareSheet(fragmentManager: FragmentManager, bundle: Bundle)
    fun updateNickname(nickname: String)
    fun relogin(activity: Activity, error: Throwable)
    fun trackEvent(event: String, properties: JSONObject)
    /**
     * Returns the dialog fragment, so the caller keeps a handle to it, for example to dismiss it
     * later.
     */
    fun showRechargeDialog(fragmentManager: FragmentManager): BottomDialogMVPFragment
    /**
     * Returns the com.tencent.smtt.sdk WebView type, not android.webkit.WebView; both the result
     * and the container are nullable, so callers must handle a null view.
     */
    fun createWebView(context: Context, url: String, type: Int, container: FrameLayout?): WebView?
    fun showFeedItem(activity: Context, liveFeedItemModel: LiveFeedItemModel)
    fun onDestroy()
    fun stopLocation()
    fun openCustomerService(context: Context)
    fun openLiveAuth(context: Context)
    fun startLiveSession(context: Context, startLiveResultModel: StartLiveResultModel)
    fun updateSignature(signature: String)
    fun setVisitorState(visitorState: VisitorState)
    fun trackElementClick(properties: JSONObject)
}
