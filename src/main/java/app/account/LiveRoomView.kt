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

/**
 * Contract between the live room screens and whatever drives the room; only signatures are
 * declared here, so no behavior or call order can be assumed from this file.
 */
interface LiveRoomView {
    fun initLive(context: Context)
    fun initPlayer(context: Context)
    fun startLive()
    fun stopLive()
    fun pauseLive(context: Context)
    fun resume()
    fun refreshToken()
    fun release()
    fun refresh()
    fun logout()
    fun bindActivity(activity: Activity)
    fun onLoginSuccess(activity: Activity)
    fun attachContainer(activity: Activity, container: RelativeLayout)
    fun setBackground(url: String)
    fun addOverlay(container: RelativeLayout?)
    fun removeListener(listener: LoginListener)
    fun setCallback(callback: ActionCallback)
    fun openUrl(activity: Activity, url: String)
    fun bindShare(request: CompassRequest, listener: LoginListener)
    fun shareRoom(context: Context, title: String, url: String)
    fun showToast(context: Context, title: String, content: String)
    fun openLink(context: Context, url: String)
    fun copyText(activity: Activity, text: String)
    fun openProfile(activity: Activity?)
    fun enterFullscreen(activity: Activity)
    fun sendNotice(notice: String)
    fun setVolume(volume: Int)
    fun setMuted(muted: Boolean)
    /**
     * The two Boolean flags are passed positionally and share a type, so swapping them at a call
     * site still compiles.
     */
    fun showDialog(fragmentManager: FragmentManager, isLoginFrom: Boolean, from: Boolean)
    fun openGift(context: Context, room: RoomDetailModel)
    fun checkPermission(activity: Activity, permission: String): Boolean
    fun hideLoading()
    fun isLandscape(): Boolean
    fun isOwner(): Boolean
    fun isConnected(): Boolean
    fun isPaused(): Boolean
    fun isActive(): Boolean
    fun isSwitchedOn(): Boolean
    /**
     * Nickname, token and OAID may be null, unlike the anchor, session and room getters, so
     * callers must handle absence for these three.
     */
    fun getNickname(): String?
    fun getToken(): String?
    fun getAnchorId(): String
    fun getSessionId(): String
    fun getRoomName(): String
    fun getStreamUrl(): String
    fun getCurrentQuality(): String
    fun getOAID(): String?
    fun formatCount(count: String): String
    fun getShareUrl(): String
    fun getCoverUrl(): String
    fun getPlayerInfo(): UserProfile?
    fun addListener(listener: LoginListener)
    fun observeState(owner: LifecycleOwner, observer: Observer<Boolean>)
    fun restoreState(fragmentManager: FragmentManager, extras: Bundle)
    fun sendMessage(message: String)
    fun reportError(activity: Activity, error: Throwable)
    fun reportEvent(event: String, params: JSONObject)
    fun createBottomDialog(fragmentManager: FragmentManager): BottomDialogMVPFragment
    /**
     * May return null instead of a view, and the container is optional, so callers must check the
     * result before attaching it.
     */
    fun createWebView(context: Context, url: String, port: Int, container: FrameLayout?): WebView?
    fun showFeedItem(activity: Context, liveFeedItemModel: LiveFeedItemModel)
    fun onDestroy()
    fun closeRoom()
    fun showGuide(context: Context)
    fun showRules(context: Context)
    /**
     * Takes the result model of a start request, so it belongs after a successful start rather
     * than before one.
     */
    fun startLiveSession(context: Context, startLiveResultModel: StartLiveResultModel)
    fun setRoomId(roomId: String)
    fun bindSession(visitorState: VisitorState)
    fun applyConfig(roomConfig: JSONObject)
}
