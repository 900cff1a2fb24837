/*
 * Runs the live tab: it builds one root layout, fills it with channel content whenever room config
 * is delivered, and shows a floating minimized-room card while the user is still in a voice room.
 * Control comes in three ways: view clicks, presenter callbacks for the auth result, the home pop
 * room and loaded config, and LiveMirrorBus events subscribed in onCreate. Room detail, the
 * current user and seats are read from the shared VoiceRoomModelSingle state. The
 * LiveInvitationManager timer is started when the page becomes visible and when the minimized room
 * is closed, stopped in onPause, and paused while a room is minimized.
 */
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
import com.albevo.sdk.business.business.live.model.ToggleModel
import com.albevo.sdk.business.business.live.model.OrderModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.live.ext.hide
import com.albevo.live.ext.show
import com.albevo.sdk.app.live.seat.SeatController
import app.live.sdk.core.engine.voice.AudioEngine
import com.albevo.sdk.app.live.gift.cache.GiftCache
import com.albevo.sdk.app.live.home.HomeAuthPresenter
import com.albevo.sdk.app.live.home.InvitationFragment
import com.albevo.sdk.app.live.home.LiveAuthHelper
import com.albevo.sdk.app.live.home.LiveInvitationManager
import com.albevo.sdk.app.live.home.HomeCallback
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeStartPresenter
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeCallback
import com.albevo.sdk.app.trtc.music.LiveMusicController
import com.albevo.sdk.app.trtc.room.VoiceRoomActivity
import com.albevo.sdk.app.trtc.room.VoiceRoomService
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.live.trtc.widget.minimize.LiveMinimizeView
import com.albevo.live.ui.view.StartLiveView
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.data.config.AppConfig
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.live.ui.MainLiveActivity
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.compass.Router
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.android.ModuleManager
import com.albevo.sdk.basic.utils.StringUtils

/**
 * Presenters built in createPresenters call back into the overridden callback methods below;
 * findPresenter looks each presenter up by class.
 */
class LiveFragment : MVPFragment(), HomeCallback, LiveSynthesizeCallback {
    /**
     * Cached so that onCreateView builds the view tree and wires listeners only while this is
     * null; later calls return the same tree.
     */
    private var rootView: View? = null
    /**
     * Holds the content that configLoaded inflates; teenager mode hides it.
     */
    private var container: FrameLayout? = null
    private var minimizeView: LiveMinimizeView? = null
    private var startLiveView: StartLiveView? = null
    /**
     * Created on the first auth result and reused for every later result.
     */
    private var popDialog: LiveAuthHelper? = null
    /**
     * Shown only by the teenager observer, which hides the normal content.
     */
    private var emptyView: ImageView? = null

    companion object {
        @JvmStatic
        fun newInstance(): LiveFragment {
            return LiveFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a context no bus observer is registered, so this fragment then ignores every bus
        // event.
        if (context == null) {
            return
        }
        // The observers passed here are property initializers declared further down; Kotlin runs
        // them during construction, so they are already set when onCreate runs.
        LiveMirrorBus.getInstance().observe(this, "minimizeRoom", String::class.java, minimizeRoomObserver)
        LiveMirrorBus.getInstance().observe(this, "disMissMinimizeRoom", String::class.java, disMissMinimizeObserver)
        LiveMirrorBus.getInstance().observe(this, "beTeenager", String::class.java, beTeenagerObserver)
        // Sticky observers also receive the last value posted before this fragment subscribed, so
        // a seat event sent while the fragment did not exist is still handled.
        LiveMirrorBus.getInstance().observe(this, "user_logout", Boolean::class.java, userLogoutObserver)
        LiveMirrorBus.getInstance().observe(this, "kyLiveFeedItemClick", Int::class.java, feedItemClickObserver)
        LiveMirrorBus.getInstance().observeSticky(this, "liveMinimizeSeatEvent", Pair::class.java, seatEventObserver)
        LiveMirrorBus.getInstance().observe(this, "liveMinimizeVoiceEvent", Boolean::class.java, voiceEventObserver)
        LiveMirrorBus.getInstance().observe(this, "kyLiveShowInvitationDialog", Boolean::class.java, invitationObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The setup in this block runs once per cached tree; if the view is recreated, the
        // existing tree with its listeners is returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_channel, container, false)
            this.container = rootView?.findViewById<FrameLayout>(R.id.container)
            emptyView = rootView?.findViewById(R.id.emptyView)

            startLiveView = rootView!!.findViewById(R.id.startLiveView)
            // Posting defers the work until after layout, so measuredHeight is real; for a 2000px
            // container where 100dp is 300px, the top margin becomes 1700, which pins the button
            // 100dp above the bottom.
            startLiveView!!.post {
                val topMargin = this.container!!.measuredHeight - DensityUtils.dp2px(100.0F)
                startLiveView?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin = topMargin
                    it.requestLayout()
                }
            }
            startLiveView!!.setOnClickListener(
                View.OnClickListener { view ->
                    findPresenter(LiveSynthesizeStartPresenter::class.java).startLive(context, "首页", 1)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                })

            minimizeView = rootView!!.findViewById(R.id.liveMinimizeView)
            // The power button leaves the seat if the user holds one, and in every branch it stops
            // the voice room service; dismissing the card and restarting the invitation timer
            // happen right away, without waiting for the seat request.
            minimizeView!!.setOnPowerClickListener(object : LiveMinimizeView.OnPowerClickListener {
                override fun onPowerClick() {
                    val roomProfile = VoiceRoomModelSingle.IT.get().roomDetail
                    val selfUserId = VoiceRoomModelSingle.IT.get().currentUser.userID
                    // Null when the user holds no seat, in which case the service is stopped
                    // directly in the else branch.
                    val currentMicUser = VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(selfUserId)
                    if (currentMicUser != null) {
                        // Mic time is sent in whole seconds; integer division truncates, so 125400
                        // ms since micEnterTime reports 125.
                        TrackReporter.trackMicQuit(
                            roomProfile.roomNum, roomProfile.liveNum, roomProfile.liveName,
                            (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                            getString(R.string.track_normal), selfUserId, "")
                        SeatController(context,
                            this@LiveFragment
                        ).operateSeat("leave_seat",
                            roomProfile.liveNum,
                            currentMicUser.index,
                            selfUserId,
                            object : SeatController.SimpleCallback {
                                // Stopping the service on failure too means leaving the room never
                                // depends on the seat request succeeding.
                                override fun onFailure() {
                                    VoiceRoomService.stopFromActivity(context)
                                }


                                override fun callback() {
                                    // On success the vacated index is written into local seat
                                    // state, and the same JSON is broadcast to the room as a
                                    // leave_seat message before the service stops.
                                    val seatModel = SeatModel()
                                    seatModel.index = currentMicUser.index
                                    seatModel.status = 1
                                    VoiceRoomModelSingle.IT.get().seatState.updateSeat(seatModel)
                                    val trtcRoom = AudioEngine.sharedInstance(context)
                                    // Applies the mute flag the seat had before leaving.
                                    trtcRoom.muteLocalAudio(currentMicUser.isMute)
                                    trtcRoom.sendRoomCustomMsg(
                                        "albevo://leave_seat",
                                        JsonUtils.toJson(seatModel),
                                        null)
                                    VoiceRoomService.stopFromActivity(context)
                                }
                            })
                    } else {
                        VoiceRoomService.stopFromActivity(context)
                    }
                    // This fragment also observes this key, so its own observer hides the card and
                    // unpauses invitations.
                    LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "")
                    LiveInvitationManager.getInstance().startTimer()
                }
            })
            // Same deferred measurement as the start button, but 160dp from the bottom, so the
            // card sits 60dp higher than the start button's 100dp offset.
            this.container!!.post(object : Runnable {
                override fun run() {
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
                    val roomProfile = VoiceRoomModelSingle.IT.get().roomDetail
                    // Navigates back into the voice room only for a known room number; with
                    // roomNum 0 the click is only tracked.
                    if (roomProfile.roomNum > 0 && context != null) {
                        RouteBuilder(context!!, "/live/voice")
                            .withInt("roomId", roomProfile.roomNum)
                            .navigate()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            minimizeView?.let { view ->
                view.card.setOnClickListener(onClickListener)
                // minimizeRoom is observed without sticky delivery, so a room entered before this
                // view existed is picked up here instead.
                if (VoiceRoomModelSingle.IT.get().isInRoom) {
                    view.show()
                    ImageLoader.load(
                        view.imageView,
                        VoiceRoomModelSingle.IT.get().roomDetail.roomName,
                        R.drawable.default_cover
                    )
                }
            }
        }
        return rootView
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // Order does not matter to callers, since each presenter is fetched by class.
        return arrayOf(HomeAuthPresenter(this), LiveSynthesizeStartPresenter(this))
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Builds the content from the current RoomConfigModel singleton; auth info is requested
        // only for a logged-in account, and the answer arrives in onAuthResult.
        configLoaded(RoomConfigModel.getInstance(), false)
        if (AccountManager.getInstance().isLoggedIn) {
            findPresenter(HomeAuthPresenter::class.java).loadAuthInfo()
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible) {
            // Depends on onCreateView having run, because minimizeView is unwrapped with !!.
            minimizeView!!.refresh()

            // Runs on every show: the invitation manager is given its cache and the current
            // popConfig before the timer starts, and onPause stops it again.
            LiveInvitationManager.getInstance().initProxyCache(context)
            LiveInvitationManager.getInstance().setConfig(RoomConfigModel.getInstance().popConfig)
            LiveInvitationManager.getInstance().startTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        LiveInvitationManager.getInstance().stopTimer()
    }

    /**
     * Load errors are ignored, so whatever content is already shown stays.
     */
    override fun configLoadedError(msg: String?, throwable: Throwable?) {

    }

    override fun onAuthResult(authStatusModel: ToggleModel) {
        if (popDialog == null) {
            popDialog = LiveAuthHelper(context, "")
        }
        // Both flags must be true to pass; a certified account with no bound mobile is rejected.
        if (authStatusModel.isCertified && authStatusModel.isMobileBound) {
            popDialog!!.onAuthPassed()
        } else {
            popDialog!!.onAuthRejected()
        }
    }

    override fun onHomePopRoomResult(liveHomePopModel: OrderModel) {
        // Both anchor and live info are required to build the invitation; the popup is shown only
        // while the page is visible.
        if (liveHomePopModel.anchorInfo == null) {
            return
        }
        if (liveHomePopModel.liveInfo == null) {
            return
        }
        // A result that arrives while the page is hidden is dropped, and no daily show is recorded
        // for it.
        if (isVisibleToUser) {
            val userModel = liveHomePopModel.anchorInfo
            val uid = userModel!!.uid
            val nickname = userModel.nickname
            val avatar = userModel.avatar
            val liveModel = liveHomePopModel.liveInfo
            val roomId = liveModel!!.roomId
            val roomNum = liveModel.roomNum
            val invitationFragment =
                InvitationFragment.newInstance(uid, nickname, avatar, roomId, roomNum)
            invitationFragment.show(
                childFragmentManager,
                InvitationFragment::class.java.simpleName
            )
            // Counts the show only after the dialog has been handed to the fragment manager.
            LiveInvitationManager.getInstance().recordShowToday()
        }
    }

    override fun configLoaded(liveConfigModel: RoomConfigModel, notifyChange: Boolean) {
        // Clearing first makes repeated calls replace the content rather than stack copies.
        container!!.removeAllViews()
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_live, container, false)
        contentView.findViewById<View>(R.id.llSearch).setOnClickListener(
            View.OnClickListener { view ->
                Router.navigate(this@LiveFragment, "/live/search")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            })
        container!!.addView(contentView)

        val childFragmentManager = childFragmentManager
        // Comes after addView so that flContainer from the new content is in the hierarchy when
        // the transaction runs; commitAllowingStateLoss avoids an exception if state was already
        // saved, at the cost of losing the transaction on restore.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, LiveChannelFragment.newInstance())
            .commitAllowingStateLoss()

        container?.show()

        if (activity is MainLiveActivity) {
            // Sticky, so the main activity still gets the signal if it subscribes after this post.
            LiveMirrorBus.getInstance().postSticky("notifyMainActivityDrawCompleted", true)
        }
    }

    /**
     * Invitations stay paused for as long as a room is shown minimized; the dismiss and logout
     * observers unpause them.
     */
    private val minimizeRoomObserver = Observer<String> {
        minimizeView?.let { view ->
            view.show()
            ImageLoader.load(view.imageView, VoiceRoomModelSingle.IT.get().roomDetail.roomName, R.drawable.default_cover)
        }
        LiveInvitationManager.getInstance().setPaused(true)
    }

    private val disMissMinimizeObserver = Observer<String> {
        minimizeView?.hide()
        LiveInvitationManager.getInstance().setPaused(false)
    }

    /**
     * Leaves the room through the service when the engine reports it has entered one, otherwise
     * logs the engine out directly; in both cases the config and gift cache are cleared
     * afterwards.
     */
    private val userLogoutObserver = Observer<Boolean> {
        minimizeView?.hide()
        LiveInvitationManager.getInstance().setPaused(false)

        val trtcVoiceRoom = AudioEngine.sharedInstance(context)
        if (trtcVoiceRoom.isEnterRoom()) {
            VoiceRoomService.logout(context)
        } else {
            trtcVoiceRoom.logout(null)
        }
        RoomConfigModel.getInstance().reset()
        GiftCache.getInstance().clear()
    }

    /**
     * Replaces the whole page with the teenager image; nothing in this class shows the container
     * again.
     */
    private val beTeenagerObserver = Observer<String> {
        minimizeView?.hide()
        LiveInvitationManager.getInstance().setPaused(false)
        container?.hide()
        emptyView?.let { view ->
            view.show()
            ImageLoader.loadResource(view, R.drawable.teenager)
        }
    }

    /**
     * Does nothing when no room is active (roomNum 0) or when the clicked room is the current one;
     * in room 42, a click on 42 returns early, while a click on 57 as a seated user reports a mic
     * quit.
     */
    private val feedItemClickObserver = Observer<Int> { freshRoomId ->
        val roomProfile = VoiceRoomModelSingle.IT.get().roomDetail
        val selfUserId = VoiceRoomModelSingle.IT.get().currentUser.userID

        val roomId = roomProfile.roomNum
        // The null check is needed because the value arrives from the bus as a nullable Int.
        if (roomId == 0 || (freshRoomId != null && freshRoomId == roomId)) {
            return@Observer
        }
        val currentMicUser = VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(selfUserId)
        if (currentMicUser != null) {
            TrackReporter.trackMicQuit(
                roomProfile.roomNum, roomProfile.liveNum, roomProfile.liveName,
                (System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000,
                getString(R.string.track_normal), selfUserId, "")
        }
    }

    private val voiceEventObserver = Observer<Boolean> { playing ->
        if (playing) {
            val appConfig = ModuleManager.getInstance().getModule(AppConfig::class.java)
            // The voice switch depends on the account birthday, with true passed as the default.
            val enable = appConfig.isSoundOn(AccountManager.getInstance().birthday, true)
            // Voice plays only when the page is visible and the voice switch is enabled for this
            // account.
            minimizeView!!.setPlaying(isVisibleToUser && enable)
        } else {
            minimizeView!!.setPlaying(false)
        }
    }

    /**
     * Sticky delivery can arrive when no view exists, so events are skipped unless the view is
     * alive.
     */
    private val seatEventObserver = Observer<Pair<*, *>> { message ->
        if (!isViewAlive()) {
            return@Observer
        }
        val trtcRoom = AudioEngine.sharedInstance(context)
        // Both parts are cast to String; any other payload type throws ClassCastException.
        val action = message.first as String
        val body = message.second as String
        when (action) {
            "albevo://out_mic", "albevo://disable_seat" -> {
                // The !! throws if the body does not parse into a SeatModel.
                val seatModelOutMic = JsonUtils.fromJson(
                    body,
                    SeatModel::class.java
                )!!
                val selfUserId = AccountManager.getInstance().userId
                val targetUserId = seatModelOutMic.protocolUserModel.userID
                // Seat events are broadcast to the whole room; only the one aimed at this
                // account's user id acts on the local microphone.
                if (StringUtils.equals(targetUserId, selfUserId)) {
                    // Losing the seat stops both the microphone and music playback.
                    trtcRoom.stopMicrophone()
                    LiveMusicController.getInstance().stop()
                }
            }
            "albevo://disable_mic" -> {
                val seatModelDisableMic = JsonUtils.fromJson(
                    body,
                    SeatModel::class.java
                )!!
                val selfUserId = AccountManager.getInstance().userId
                val targetUserId = seatModelDisableMic.protocolUserModel.userID
                if (StringUtils.equals(targetUserId, selfUserId)) {
                    trtcRoom.stopMicrophone()

                    // Unlike out_mic, the mic is also muted and marked disabled in the music
                    // controller, and music is paused rather than stopped.
                    trtcRoom.muteLocalAudio(true)
                    LiveMusicController.getInstance().setMicEnabled(false)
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
                val selfUserId = AccountManager.getInstance().userId
                val targetUserId = seatModelEnableMic.protocolUserModel.userID
                if (StringUtils.equals(targetUserId, selfUserId)) {
                    // Undoes disable_mic for the local user, but music paused by disable_mic is
                    // not resumed here.
                    trtcRoom.startMicrophone()
                    trtcRoom.muteLocalAudio(false)
                    LiveMusicController.getInstance().setMicEnabled(true)
                }
            }
            "albevo://kick_out" -> {
                val selfUserId = AccountManager.getInstance().userId
                // For kick_out the body is the bare user id, not a SeatModel JSON.
                if (StringUtils.equals(body, selfUserId)) {
                    // A kick only closes the minimized card through the dismiss event; the service
                    // is not stopped here.
                    LiveMirrorBus.getInstance().post("disMissMinimizeRoom", "")
                }
            }
        }
    }

    private val invitationObserver = Observer<Boolean> {
        // The pop room is requested only while the user is outside a voice room; the presenter's
        // answer arrives in onHomePopRoomResult.
        if (!VoiceRoomModelSingle.IT.get().isInRoom && context != null) {
            findPresenter(HomeAuthPresenter::class.java).loadHomePopRoom()
        }
    }

}
