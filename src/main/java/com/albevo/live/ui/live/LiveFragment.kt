package com.albevo.live.ui.live

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.albevo.live.R
import com.albevo.live.business.model.AuthStatusModel
import com.albevo.live.business.model.InvitationModel
import com.albevo.live.business.model.LiveConfigModel
import com.albevo.live.business.model.SeatModel
import com.albevo.live.ext.gone
import com.albevo.live.ext.visible
import com.albevo.live.trtc.helper.LeaveSeatHelper
import com.albevo.live.trtc.model.TrtcVoiceRoom
import com.albevo.live.trtc.ui.gift.manager.GiftManager
import com.albevo.live.trtc.ui.home.HomeDialogPresenter
import com.albevo.live.trtc.ui.home.InvitationFragment
import com.albevo.live.trtc.ui.home.LiveAuthDialog
import com.albevo.live.trtc.ui.home.LiveHomeController
import com.albevo.live.trtc.ui.home.LiveHomeView
import com.albevo.live.trtc.ui.home.synthesize.LiveSynthesizePresenter
import com.albevo.live.trtc.ui.home.synthesize.LiveSynthesizeView
import com.albevo.live.trtc.ui.music.LiveMusicController
import com.albevo.live.trtc.ui.room.VoiceRoomActivity
import com.albevo.live.trtc.ui.room.VoiceRoomService
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle
import com.albevo.live.trtc.widget.minimize.LiveMinimizeView
import com.albevo.live.ui.view.StartLiveView
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.data.config.AppConfig
import com.albevo.player.v2.framework.base.ActionCallback
import com.albevo.player.v2.third.track.TrackHelper
import com.albevo.player.v2.ui.main.MainActivity
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.player.v2.utils.JsonUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.compass.Router
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.android.ModuleManager
import com.albevo.sdk.basic.utils.StringUtils

class LiveFragment : MVPFragment(), LiveHomeView, LiveSynthesizeView {
    private var rootView: View? = null
    private var container: FrameLayout? = null
    private var minimizeView: LiveMinimizeView? = null
    private var startLiveView: StartLiveView? = null
    private var popDialog: LiveAuthDialog? = null
    private var emptyView: ImageView? = null

    companion object {
        @JvmStatic
        fun newInstance(): LiveFragment {
            return LiveFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (context == null) {
            return
        }
        LiveMirrorBus.getInstance().observe(this, "minimizeRoom", String::class.java, minimizeRoomObserver)
        LiveMirrorBus.getInstance().observe(this, "disMissMinimizeRoom", String::class.java, disMissMinimizeObserver)
        LiveMirrorBus.getInstance().observe(this, "beTeenager", String::class.java, beTeenagerObserver)
        // Sticky observers also receive the last value posted before this fragment subscribed, so
        // a logout or seat event sent while the fragment did not exist is still handled.
        LiveMirrorBus.getInstance().observeSticky(this, "user_logout", Boolean::class.java, userLogoutObserver)
        LiveMirrorBus.getInstance().observe(this, "kyLiveFeedItemClick", Int::class.java, feedItemClickObserver)
        LiveMirrorBus.getInstance().observeSticky(this, "liveMinimizeSeatEvent", Pair::class.java, seatEventObserver)
        LiveMirrorBus.getInstance().observe(this, "liveMinimizeVoiceEvent", Boolean::class.java, voiceEventObserver)
        LiveMirrorBus.getInstance().observe(this, "kyLiveShowInvitationDialog", Boolean::class.java, invitationObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and kept across view recreation, so everything inside this
        // block (listeners, layout offsets, minimized state) runs only on first creation; later
        // calls return the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_channel, container, false)
            this.container = rootView?.findViewById<FrameLayout>(R.id.container)
            emptyView = rootView?.findViewById(R.id.emptyView)

            startLiveView = rootView!!.findViewById(R.id.startLiveView)
            startLiveView!!.post {
                // Same deferred measure as the minimize card but 100dp from the bottom, so the
                // start-live button sits below the card; at 3x density that is 300px above the
                // bottom edge.
                val topMargin = this.container!!.measuredHeight - DensityUtils.dp2px(100.0F)
                startLiveView?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = topMargin
                    it.requestLayout()
                }
            }
            startLiveView!!.setOnClickListener(
                View.OnClickListener { view ->
                    findPresenter<LiveSynthesizePresenter>(LiveSynthesizePresenter::class.java).startLive(context, "首页")
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                })

            minimizeView = rootView!!.findViewById(R.id.liveMinimizeView)
            minimizeView!!.setOnPowerClickListener(object : LiveMinimizeView.OnPowerClickListener {
                override fun onPowerClick() {
                    // Leaving the minimized room: if the user holds a seat, the seat is released
                    // on the server first and the service closes only in the callback; otherwise
                    // the service closes at once.
                    val roomProfile = VoiceRoomModelSingle.IT.get().roomProfile
                    val selfUserId = VoiceRoomModelSingle.IT.get().self.userID
                    val currentMicUser = VoiceRoomModelSingle.IT.get().seats.findByUser(selfUserId)
                    if (currentMicUser != null) {
                        TrackHelper.trackLeaveMic(
                            roomProfile.roomId, roomProfile.roomKey, roomProfile.roomName,
                            (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                            getString(R.string.track_normal), selfUserId, "")
                        LeaveSeatHelper(context,
                            this@LiveFragment as ActionCallback
                        ).request("leave_seat",
                            roomProfile.roomKey,
                            currentMicUser.index,
                            selfUserId,
                            object : LeaveSeatHelper.LeaveSeatCallback {
                                override fun callback() {
                                    // Status 1 is written locally and broadcast to the room so
                                    // other members see the seat freed without waiting for a
                                    // refresh.
                                    val seatModel = SeatModel()
                                    seatModel.index = currentMicUser.index
                                    seatModel.status = 1
                                    VoiceRoomModelSingle.IT.get().seats.update(seatModel)
                                    val trtcRoom = TrtcVoiceRoom.sharedInstance(context)
                                    trtcRoom.muteLocalAudio(currentMicUser.isMute)
                                    trtcRoom.sendCustomMessage(
                                        "albevo://leave_seat",
                                        JsonUtils.toJson(seatModel),
                                        null)
                                    VoiceRoomService.close(context)
                                }
                            })
                    } else {
                        VoiceRoomService.close(context)
                    }
                    // Posting on the bus rather than hiding the card directly lets
                    // disMissMinimizeObserver reset both the card and the controller's minimized
                    // flag in one place.
                    LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "")
                    LiveHomeController.getInstance().startTimer()
                }
            })
            this.container!!.post(object : Runnable {
                override fun run() {
                    // Offsets the minimize card 160dp above the container's bottom edge. Posting
                    // waits for the first layout pass, because measuredHeight is 0 before it; with
                    // a 1920px container at 3x density the margin is 1920 - 480 = 1440px.
                    val topMargin = this@LiveFragment.container!!.measuredHeight - DensityUtils.dp2px(160.0f)
                    minimizeView?.let {
                        val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = topMargin
                        it.requestLayout()
                    }
                }
            })
            val onClickListener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    val roomProfile = VoiceRoomModelSingle.IT.get().roomProfile
                    if (roomProfile.roomId > 0 && context != null) {
                        RouteBuilder(context!!, "/live/voice")
                            .withInt("roomId", roomProfile.roomId)
                            .navigate()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            minimizeView?.let { view ->
                view.card.setOnClickListener(onClickListener)
                // Restores the card when the fragment is created while a room is already
                // minimized, since the minimizeRoom event may have been posted earlier.
                if (VoiceRoomModelSingle.IT.get().isMinimized) {
                    view.visible()
                    ImageLoader.load(
                        view.imageView,
                        VoiceRoomModelSingle.IT.get().roomProfile.coverUrl,
                        R.drawable.default_cover
                    )
                }
            }
        }
        return rootView
    }

    override fun createPresenters(): Array<MvpPresenter<*>> {
        return arrayOf(HomeDialogPresenter(this), LiveSynthesizePresenter(this))
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Builds the content from the config already held instead of waiting for a fresh load.
        onLiveConfigLoaded(LiveConfigModel.getInstance())
        if (AccountManager.getInstance().isLoggedIn) {
            findPresenter<HomeDialogPresenter>(HomeDialogPresenter::class.java).requestAuthStatus()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Only runs after onCreateView; minimizeView is non-null by then.
            minimizeView!!.refresh()

            LiveHomeController.getInstance().init(context)
            LiveHomeController.getInstance().setPopConfig(LiveConfigModel.getInstance().homePopConfig)
            LiveHomeController.getInstance().startTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        LiveHomeController.getInstance().stopTimer()
    }

    override fun onDataEmpty() {

    }

    /**
     * The dialog is created once and reused; it is hidden only when the user is both verified and
     * allowed.
     */
    override fun onAuthStatusChanged(authStatusModel: AuthStatusModel) {
        if (popDialog == null) {
            popDialog = LiveAuthDialog(context, "")
        }
        if (authStatusModel.isVerified && authStatusModel.isAllowed) {
            popDialog!!.hidePop()
        } else {
            popDialog!!.showPop()
        }
    }

    override fun showHomePop(liveHomePopModel: InvitationModel) {
        // Both anchor and live info are required to build the invitation; the popup is shown only
        // while the app is in the foreground.
        if (liveHomePopModel.anchorInfo == null) {
            return
        }
        if (liveHomePopModel.liveInfo == null) {
            return
        }
        if (isAppVisibility) {
            val userModel = liveHomePopModel.anchorInfo
            val uid = userModel!!.uid
            val nickname = userModel.nickname
            val avatar = userModel.avatar
            val liveModel = liveHomePopModel.liveInfo
            val roomId = liveModel!!.roomId
            val roomType = liveModel.roomType
            val invitationFragment =
                InvitationFragment.newInstance(uid, nickname, avatar, roomId, roomType)
            invitationFragment.showDialog(
                childFragmentManager,
                InvitationFragment::class.java.simpleName
            )
            LiveHomeController.getInstance().onPopShown()
        }
    }

    override fun onLiveConfigLoaded(liveConfigModel: LiveConfigModel) {
        // Clears earlier content so repeated config loads do not stack duplicate layouts.
        container!!.removeAllViews()
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_live, container, false)
        contentView.findViewById<View>(R.id.llSearch).setOnClickListener(
            View.OnClickListener { view ->
                Router.navigate(this@LiveFragment, "/live/search")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            })
        container!!.addView(contentView)

        val childFragmentManager = childFragmentManager
        childFragmentManager.beginTransaction().replace(R.id.flContainer, LiveChannelFragment.newInstance())
            .commitAllowingStateLoss()

        container?.visible()

        if (activity is MainActivity) {
            // Sticky, so MainActivity receives the draw-completed signal even if it subscribes
            // later.
            LiveMirrorBus.getInstance().postSticky("notifyMainActivityDrawCompleted", true)
        }
    }

    private val minimizeRoomObserver = Observer<String> {
        minimizeView?.let { view ->
            view.visible()
            ImageLoader.load(view.imageView, VoiceRoomModelSingle.IT.get().roomProfile.coverUrl, R.drawable.default_cover)
        }
        LiveHomeController.getInstance().setMinimized(true)
    }

    private val disMissMinimizeObserver = Observer<String> {
        minimizeView?.gone()
        LiveHomeController.getInstance().setMinimized(false)
    }

    private val userLogoutObserver = Observer<Boolean> {
        minimizeView?.gone()
        LiveHomeController.getInstance().setMinimized(false)

        val trtcVoiceRoom = TrtcVoiceRoom.sharedInstance(context)
        // Inside a room the service performs the logout; otherwise the room instance is still
        // exited to release any half-open state.
        if (trtcVoiceRoom.isInRoom()) {
            VoiceRoomService.logout(context)
        } else {
            trtcVoiceRoom.exitRoom(null)
        }
        LiveConfigModel.getInstance().clear()
        GiftManager.getInstance().clear()
    }

    private val beTeenagerObserver = Observer<String> {
        minimizeView?.gone()
        LiveHomeController.getInstance().setMinimized(false)
        // Teenager mode hides the live content entirely and shows a placeholder image instead.
        container?.gone()
        emptyView?.let { view ->
            view.visible()
            ImageLoader.loadResource(view, R.drawable.teenager)
        }
    }

    private val feedItemClickObserver = Observer<Int> { freshRoomId ->
        val roomProfile = VoiceRoomModelSingle.IT.get().roomProfile
        val selfUserId = VoiceRoomModelSingle.IT.get().self.userID

        val roomId = roomProfile.roomId
        // A roomId of 0 means no room is held, and clicking the feed item of the room already
        // joined is ignored, so only a switch to a different room reaches the leave-mic tracking
        // below.
        if (roomId == 0 || (freshRoomId != null && freshRoomId == roomId)) {
            return@Observer
        }
        val currentMicUser = VoiceRoomModelSingle.IT.get().seats.findByUser(selfUserId)
        if (currentMicUser != null) {
            TrackHelper.trackLeaveMic(
                roomProfile.roomId, roomProfile.roomKey, roomProfile.roomName,
                (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                getString(R.string.track_normal), selfUserId, "")
        }
    }

    private val voiceEventObserver = Observer<Boolean> { playing ->
        if (playing) {
            val appConfig = ModuleManager.getInstance().getModule(AppConfig::class.java)
            val enable = appConfig.isVoiceEnabled(AccountManager.getInstance().mobile, true)
            // Voice plays only when the app is visible and the voice switch is enabled for this
            // account.
            minimizeView!!.setPlaying(isAppVisibility && enable)
        } else {
            minimizeView!!.setPlaying(false)
        }
    }

    private val seatEventObserver = Observer<Pair<*, *>> { message ->
        if (!isViewAlive()) {
            return@Observer
        }
        val trtcRoom = TrtcVoiceRoom.sharedInstance(context)
        // The pair holds the action URI first and its payload second, both strings.
        val action = message.first as String
        val body = message.second as String
        when (action) {
            "albevo://out_mic", "albevo://disable_seat" -> {
                val seatModelOutMic = JsonUtils.fromJson(
                    body,
                    SeatModel::class.java
                )!!
                val phone = AccountManager.getInstance().mobile
                val triggerActionMobile = seatModelOutMic.protocolUserModel.userID
                // Seat events are broadcast to the whole room; only the one aimed at this
                // account's mobile acts on the local microphone.
                if (StringUtils.equals(triggerActionMobile, phone)) {
                    trtcRoom.stopMicrophone()
                    LiveMusicController.getInstance().stop()
                }
            }
            "albevo://disable_mic" -> {
                val seatModelDisableMic = JsonUtils.fromJson(
                    body,
                    SeatModel::class.java
                )!!
                val phone = AccountManager.getInstance().mobile
                val triggerActionMobile = seatModelDisableMic.protocolUserModel.userID
                if (StringUtils.equals(triggerActionMobile, phone)) {
                    trtcRoom.stopMicrophone()

                    // Muting as well as stopping the mic keeps local audio silent until an
                    // enable_mic event reverses both.
                    trtcRoom.muteLocalAudio(true)
                    LiveMusicController.getInstance().setMicEnabled(false)
                    // Background music would otherwise keep sending audio while the mic is
                    // disabled.
                    if (LiveMusicController.getInstance().isPlaying) {
                        LiveMusicController.getInstance().pause()
                    }
                }
            }
            "albevo://enable_mic" -> {
                val seatModelEnableMic = JsonUtils.fromJson(
                    body,
                    SeatModel::class.java
                )!!
                val phone = AccountManager.getInstance().mobile
                val triggerActionMobile = seatModelEnableMic.protocolUserModel.userID
                if (StringUtils.equals(triggerActionMobile, phone)) {
                    trtcRoom.startMicrophone()
                    trtcRoom.muteLocalAudio(false)
                    LiveMusicController.getInstance().setMicEnabled(true)
                }
            }
            "albevo://kick_out" -> {
                val phone = AccountManager.getInstance().mobile
                // For kick_out the body is the bare mobile number, not a SeatModel JSON.
                val mobile = body
                if (StringUtils.equals(mobile, phone)) {
                    LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "")
                }
            }
        }
    }

    private val invitationObserver = Observer<Boolean> {
        // The home invitation is requested only when no room is minimized, so it does not cover an
        // active room.
        if (!VoiceRoomModelSingle.IT.get().isMinimized && context != null) {
            findPresenter<HomeDialogPresenter>(HomeDialogPresenter::class.java).requestHomePop()
        }
    }

}
