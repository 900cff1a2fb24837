/*
 * Builds the live home page: on first visibility it fills a container with a ViewPager holding one
 * sub-fragment per channel from RoomConfigModel, plus a tab strip, a banner and a rank entrance. A
 * minimized-room card floats over the page while the user is in a voice room. Room observers show
 * or hide that card and pause or resume LiveInvitationManager, and the seat-command observer turns
 * the local microphone and music on or off when a command targets the signed-in account. The
 * index-aligned subFragments and channelNames lists are shared by the pager, the tab tracking and
 * the all-channel popup, which switches pages when a name is tapped. The invitation timer starts
 * each time the fragment becomes visible and stops in onPause, and HomeAuthPresenter reports
 * invitation rooms back through onHomePopRoomResult.
 */
package com.albevo.live.ui.live

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter
import com.albevo.live.R
import com.albevo.live.utils.ViewVisibility
import com.albevo.live.utils.DimenUtil
import com.albevo.sdk.business.business.live.model.ToggleModel
import com.albevo.sdk.business.business.live.model.BannerItemModel
import com.albevo.sdk.business.business.live.model.OrderModel
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.app.live.seat.SeatController
import app.live.sdk.core.engine.voice.AudioEngine
import com.albevo.sdk.app.live.home.InvitationFragment
import com.albevo.sdk.app.live.home.HomeAuthPresenter
import com.albevo.sdk.app.live.home.HomeCallback
import com.albevo.sdk.app.live.home.LiveAuthHelper
import com.albevo.sdk.app.live.home.LiveInvitationManager
import com.albevo.sdk.app.live.gift.cache.GiftCache
import com.albevo.sdk.app.trtc.music.LiveMusicController
import com.albevo.sdk.app.trtc.room.VoiceRoomActivity
import com.albevo.sdk.app.trtc.room.VoiceRoomService
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.live.trtc.widget.minimize.LiveMinimizeView
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.data.config.AppConfig
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.live.ui.MainLiveActivity
import com.albevo.sdk.app.view.allchannel.AllChannelAdapter
import com.albevo.sdk.app.view.allchannel.AllChannelPopupWindow
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.app.widget.banner.Banner
import com.albevo.sdk.app.view.RecyclerTabLayout
import app.live.base.AppContext
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.RouteBuilder
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.android.ModuleManager
import com.lanrenex.toolkits.android.DensityUtils

/**
 * Acts as the HomeCallback for the HomeAuthPresenter created in createPresenters, so presenter
 * results arrive in onHomePopRoomResult and onAuthResult.
 */
class LiveChannelFragment : MVPFragment(), HomeCallback {
    /**
     * Built lazily by showChannelPopup or handed in through setChannelPopup, then reused for every
     * later show and dismiss.
     */
    private  var channelPopup: AllChannelPopupWindow? = null
    /**
     * Set either by bindTitle or by bindHomeChannelViews, whichever runs last; the popup writes
     * its open and closed labels into it.
     */
    private  var homeChannelText:TextView? =null

    /**
     * Cached so that onCreateView inflates and wires the layout once and returns the same view on
     * every later call.
     */
    private var rootView: View? = null
    private var minimizeView: LiveMinimizeView? = null
    private var container: FrameLayout? = null
    private var emptyView: ImageView? = null

    /**
     * Entry i here and entry i in channelNames both come from config.channels[i]; the page
     * listener and the popup rely on this alignment.
     */
    private val subFragments: MutableList<Fragment> = ArrayList()
    private val channelNames: MutableList<String> = ArrayList()
    private var viewPager: ViewPager? = null

    /**
     * Passed to every LiveSubFragment and to the channel-switch tracking event.
     */
    private var trackSource: String = ""

    private var homeChannelArrow: View? = null
    private var allNameLayout: View? = null
    private var channelLayout: View? = null
    private var hintView: View? = null
    private var homeController: LiveAuthHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here only skips resetting trackSource; its initial value is also an empty
        // string.
        if (context == null) {
            return
        }
        trackSource = ""
    }

    /**
     * Lets the host supply the title TextView whose text the channel popup switches between its
     * open and closed labels.
     */
    fun bindTitle(builder: TextView) {
        homeChannelText = builder
    }

    fun getHomeChannelText():TextView?{
        return homeChannelText
    }

    fun setChannelPopup(channelPopup:AllChannelPopupWindow){
        this.channelPopup=channelPopup
    }

    fun getChannelPopup():AllChannelPopupWindow?{
        return this.channelPopup
    }

    /**
     * The first call inflates and wires everything. Later calls skip that block, so listeners and
     * the card position are set only once per fragment instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_channel, container, false)
            // The start-live entry in this layout is hidden right away.
            val startLiveView = rootView!!.findViewById<View>(R.id.startLiveView)
            ViewVisibility.hide(startLiveView)



            this.container = rootView!!.findViewById(R.id.container)
            emptyView = rootView!!.findViewById(R.id.emptyView)
            minimizeView = rootView!!.findViewById<LiveMinimizeView>(R.id.liveMinimizeView)
            // onPowerClickListener is a property initialized when the fragment is constructed, so
            // it is set before onCreateView can run.
            minimizeView!!.setOnPowerClickListener(onPowerClickListener)

            // Once measured, place the minimized room view 160dp above the bottom of the container
            this.container!!.post(object:Runnable{
                override fun run() {
                    // Example: measuredHeight 1920 px at density 3 gives 160dp = 480 px, so
                    // topMargin = 1440. Posting defers this read until after layout; read during
                    // inflation, the height would be 0 and the margin negative.
                    val marginTop = this@LiveChannelFragment.container!!.measuredHeight - DensityUtils.dip2px(160F)
                    val localView = minimizeView
                    if (localView != null) {
                        val layoutParams = localView.getLayoutParams() as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = marginTop
                        localView.requestLayout()
                    }
                }
            })

            // Reopens the voice room screen for the current room. A roomNum of 0 or less, or a
            // detached fragment, skips navigation, but the click is still tracked.
            val cardClickListener = View.OnClickListener { v ->
                val roomInfo = VoiceRoomModelSingle.IT.get().roomDetail
                if (roomInfo.roomNum > 0 && context != null) {
                    RouteBuilder(context!!, "/live/voice")
                        .with("roomId", roomInfo.roomNum)
                        .navigate()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            minimizeView?.let {
                it.card.setOnClickListener(cardClickListener)
                // The minimized card starts hidden and is only shown at creation when the user is
                // in a room; later changes come through the room observers.
                if (VoiceRoomModelSingle.IT.get().isInRoom) {
                    ViewVisibility.show(it)
                    val roomInfo = VoiceRoomModelSingle.IT.get().roomDetail
                    ImageLoader.loadImageWithBorder(it.imageView, roomInfo.roomName,
                        R.drawable.default_cover, 1f, Color.BLACK)
                }
            }
        }
        return rootView
    }

    /**
     * The single presenter is later fetched by class through findPresenter in onFirstVisible.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(HomeAuthPresenter(this))
    }

    /**
     * Runs once per fragment and builds the channel page from the config singleton's current
     * values.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        val config = RoomConfigModel.getInstance()

        bindLiveConfig(config)

        if (AccountManager.getInstance().isLoggedIn) {
            // The home popup presenter is only loaded for logged-in users, so guests never receive
            // onHomePopRoomResult calls from it.
            findPresenter(HomeAuthPresenter::class.java).loadHomePopRoom()
        }
    }

    /**
     * Each time the fragment becomes visible, the card is refreshed and the invitation timer is
     * restarted with the current pop config. onPause stops it again.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // This assumes onCreateView has already set minimizeView; the !! throws otherwise.
            minimizeView!!.refresh()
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
     * Drops the result when the anchor or live info is missing or the view is gone. Otherwise it
     * shows the invitation dialog under its simple class name, the same tag emptyRoomObserver uses
     * to find and dismiss it.
     */
    override fun onHomePopRoomResult(liveHomePopModel: OrderModel) {
        if (liveHomePopModel.anchorInfo == null || liveHomePopModel.liveInfo == null
            || !isViewAlive) {
            return
        }

        InvitationFragment.newInstance(
            liveHomePopModel.anchorInfo!!.uid,
            liveHomePopModel.anchorInfo!!.nickname,
            liveHomePopModel.anchorInfo!!.avatar,
            liveHomePopModel.liveInfo!!.roomId,
            liveHomePopModel.liveInfo!!.roomNum).show(this.childFragmentManager, InvitationFragment::class.java.getSimpleName())
        // Recorded after show is requested, so every displayed popup counts toward the manager's
        // daily record.
        LiveInvitationManager.getInstance().recordShowToday()
    }

    /**
     * Rebuilds the whole channel area from config, so calling it again replaces the previous
     * pages, tabs, banner and rank entrance.
     */
    private fun bindLiveConfig(config: RoomConfigModel) {
        container!!.removeAllViews()
        val inflate = LayoutInflater.from(context).inflate(R.layout.fragment_live_container, container, false)
        container!!.addView(inflate)
        val fm = childFragmentManager
        // Old sub-fragments stay attached to childFragmentManager unless removed. The removal is
        // committed synchronously, so it completes before the new adapter adds fragments to the
        // same manager.
        if (CollectionUtils.isNotEmpty(subFragments)) {
            val tran = fm.beginTransaction()
            for (fragment in subFragments) {
                tran.remove(fragment)
            }
            tran.commitNowAllowingStateLoss()
        }
        // Both lists are cleared and refilled together, which keeps index i of each tied to the
        // same channel.
        subFragments.clear()
        channelNames.clear()
        for (model in config.channels) {
            subFragments.add(LiveSubFragment.newInstance(model.value, false,trackSource))
            channelNames.add(model.name)
        }
        val adapter = LimitFragmentAdapter(this.subFragments, channelNames, fm)
        viewPager = inflate.findViewById<ViewPager>(R.id.viewPager)
        if (viewPager != null) {
            val viewPager = viewPager!!
            // Every channel page is kept alive: 5 channels give a limit of 5. With no channels the
            // value is 0, which ViewPager raises to its minimum of 1.
            viewPager.offscreenPageLimit = subFragments.size
            viewPager.adapter = adapter
            // position indexes channelNames safely because the adapter was built from the same
            // list.
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    TrackReporter.trackElementClickWithChannel(
                        channelNames[position],
                        trackSource,
                        getString(R.string.track_element_switch_channel),
                        0,
                        "")
                }
            })
        }
        // The tab layout is taken as present in the inflated layout; no null check guards the next
        // call.
        val tabLayout = inflate.findViewById<RecyclerTabLayout>(R.id.kyLiveTabLayout)
        tabLayout.setIndicatorMarginBottom(DimenUtil.dpToPx(6))
        // If the layout has no viewPager, the tab layout is not set up.
        viewPager?.let { tabLayout.setUpWithViewPager(it) }

        // Makes the container visible again, so a rebuild undoes the hiding done by
        // teenagerModeObserver.
        container!!.visibility = View.VISIBLE
        // The draw-completed event is posted only when the host activity is MainLiveActivity.
        activity?.let {
            if (it is MainLiveActivity) {
                LiveMirrorBus.getInstance().postSticky("notifyMainActivityDrawCompleted",true)
            }
        }

        // Every banner item is cast to BannerItemModel on click, and its linkUrl is handed to
        // RouteNavigator.
        val banner = inflate.findViewById<Banner>(R.id.banner)
        ViewUtils.clipRoundCorner(banner, 6f)
        // An empty or missing banner list collapses the banner with GONE, so it takes no space.
        if (CollectionUtils.isNotEmpty(config.voiceBanners)) {
            banner.visibility = View.VISIBLE
            banner.setBannerItems(config.voiceBanners)
            banner.setOnBannerClickListener(Banner.OnBannerClickListener<Any> { item, _, _ ->
                RouteNavigator.navigate(context, (item as BannerItemModel).linkUrl)
            })
        } else {
            banner.visibility = View.GONE
        }

        // Whether the entrance shows depends on voiceRankLink; the icon comes from voiceRankIcon
        // and clicks route to "/rank".
        val rankEntrance = inflate.findViewById<ImageView>(R.id.rankEntrance)
        if (StringUtils.isNotEmpty(config.voiceRankLink)) {
            ImageLoader.loadRounded(rankEntrance, config.voiceRankIcon, DensityUtils.dp2px(6f))
            rankEntrance.visibility = View.VISIBLE
            rankEntrance.setOnClickListener {o->
                RouteNavigator.navigate(context,"/rank")
                SensorsDataAutoTrackHelper.trackViewOnClick(o)
            }
        } else {
            rankEntrance.visibility = View.GONE
        }
    }


    override fun onAuthResult(model: ToggleModel) {

    }

    /**
     * On room start, shows the card with the room's cover and pauses invitations. The room-ended
     * and room-exit observers reverse both steps.
     */
    private val roomStartedObserver = Observer<String> {
        minimizeView?.let {
            ViewVisibility.show(it)
            ImageLoader.loadImageWithBorder(it.imageView, VoiceRoomModelSingle.IT.get().roomDetail.roomName,
                R.drawable.default_cover, 1F, Color.BLACK
            )
        }
        LiveInvitationManager.getInstance().setPaused(true)
    }
    private val roomEndedObserver = Observer<String> {
        minimizeView?.let {
            ViewVisibility.hide(it)
        }
        LiveInvitationManager.getInstance().setPaused(false)
    }

    private val roomExitObserver = Observer<Boolean> {
        minimizeView?.let {
            ViewVisibility.hide(it)
        }
        LiveInvitationManager.getInstance().setPaused(false)
        // If the engine still reports being in a room, the service is stopped. Otherwise only the
        // engine's delegate is cleared.
        val trtcVoiceRoom = AudioEngine.sharedInstance(context)
        if (trtcVoiceRoom.isEnterRoom) {
            VoiceRoomService.stopFromActivity(context)
        } else {
            trtcVoiceRoom.setDelegate(null)
        }
        // Re-fetches the live data source's defaultConfig through workPool after leaving a room.
        workPool.submit { AppContext.getInstance().session.liveRoomDataSource.defaultConfig }.apply()
        // Cached gift data is cleared on every room exit.
        GiftCache.getInstance().clear();
    }

    /**
     * Teenager mode hides both the card and the whole channel container, then fills the empty view
     * with the teenager image. The container shows again only when bindLiveConfig runs.
     */
    private val teenagerModeObserver = Observer<String> {
        minimizeView?.let {
            ViewVisibility.hide(it)
        }
        LiveInvitationManager.getInstance().setPaused(false)

        container?.let {
            ViewVisibility.hide(it)
        }
        emptyView?.let {
            ViewVisibility.show(it)
            ImageLoader.loadResource(it, R.drawable.teenager)
        }
    }
    /**
     * Receives the room number being entered. A mic-quit event is reported only when the user is
     * in a different, non-zero room and still holds a seat there.
     */
    private val trackEnterObserver = Observer<Int> {
        val liveInfo = VoiceRoomModelSingle.IT.get().roomDetail
        val currentUserId = VoiceRoomModelSingle.IT.get().currentUser.getUserID()
        // Example: current room 1001, entering 2002, user seated, micEnterTime 95,400 ms ago gives
        // a reported duration of 95 seconds, because integer division truncates.
        if (liveInfo.roomNum != 0 && it != liveInfo.roomNum &&
            VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(currentUserId) != null) {
            TrackReporter.trackMicQuit(
                liveInfo.roomNum, liveInfo.liveNum,
                liveInfo.liveName,
                ((System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000), getString(R.string.track_normal),
                currentUserId,
                ""
            )
        }
    }

    /**
     * The playing indicator lights only when the view is alive and AppConfig says sound is on for
     * the account's birthday. A false value turns it off unconditionally.
     */
    private val playingObserver = Observer<Boolean> {
        if (it) {
            val appConfig = ModuleManager.getInstance().getModule(AppConfig::class.java)
            val accountManager = AccountManager.getInstance()
            // appConfig!! expects the AppConfig module to be registered with ModuleManager.
            val res = appConfig!!.isSoundOn(accountManager.getBirthday(), true)
            minimizeView!!.setPlaying(isViewAlive && res)
        } else {
            minimizeView!!.setPlaying(false)
        }
    }

    /**
     * Receives a pair of command URL and payload. Commands are ignored once the view is gone.
     */
    private val seatCommandObserver = Observer<Pair<*, *>> {
        if (!isViewAlive) {
            return@Observer
        }

        val trtcVoiceRoom = AudioEngine.sharedInstance(context)

        // Both pair members are cast to String, so any other type throws ClassCastException here.
        val action = it.first as String
        val json = it.second as String
        when (action) {
            "albevo://disable_seat", "albevo://out_mic" -> {
                // Removing the user from a seat, or disabling it, stops the microphone and music
                // playback.
                val seatModel = JsonUtils.fromJson(json, SeatModel::class.java)
                val currentUserId = AccountManager.getInstance().userId
                // Each seat command only affects local audio when the seat in the payload belongs
                // to the signed-in account, compared by user id.
                if (StringUtils.equals(seatModel.protocolUserModel.getUserID(), currentUserId)) {
                    trtcVoiceRoom.stopMicrophone()
                    LiveMusicController.getInstance().stop()
                }
            }
            "albevo://enable_mic" -> {
                // Re-enabling the mic needs three steps: start capture, unmute local audio, and
                // tell the music controller the mic is available.
                val seatModel = JsonUtils.fromJson(json, SeatModel::class.java)
                val currentUserId = AccountManager.getInstance().userId
                if (StringUtils.equals(seatModel.protocolUserModel.getUserID(), currentUserId)) {
                    trtcVoiceRoom.startMicrophone()
                    trtcVoiceRoom.muteLocalAudio(false)
                    LiveMusicController.getInstance().setMicEnabled(true)
                }
            }
            "albevo://disable_mic" -> {
                // Disabling the mic mirrors enable_mic and also pauses music that is still
                // playing, so no audio is sent from the device.
                val seatModel = JsonUtils.fromJson(json, SeatModel::class.java)
                val currentUserId = AccountManager.getInstance().userId
                if (StringUtils.equals(seatModel.protocolUserModel.getUserID(), currentUserId)) {
                    trtcVoiceRoom.stopMicrophone()
                    trtcVoiceRoom.muteLocalAudio(true)
                    LiveMusicController.getInstance().setMicEnabled(false)
                    if (LiveMusicController.getInstance().isPlaying()) {
                        LiveMusicController.getInstance().pause()
                    }
                }
            }
            "albevo://kick_out" -> {
                // For kick_out the payload is the kicked user id itself rather than seat JSON, so
                // it is compared directly.
                val currentUserId = AccountManager.getInstance().userId
                if (StringUtils.equals(json, currentUserId)) {
                    LiveMirrorBus.getInstance().post("disMissMinimizeRoom","")
                }
            }
        }
    }

    /**
     * Leaves the room from the minimized card. A seated user first releases the seat through
     * SeatController, and the room service is stopped on both success and failure.
     */
    private val onPowerClickListener = object : LiveMinimizeView.OnPowerClickListener {
        override fun onPowerClick() {
            val roomInfo = VoiceRoomModelSingle.IT.get().roomDetail
            val currentUserID = VoiceRoomModelSingle.IT.get().currentUser.getUserID()
            // The seat is looked up by the room model's current user id, not by AccountManager's
            // id as in the seat commands.
            val seat = VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(currentUserID)
            if (seat != null) {
                TrackReporter.trackMicQuit(
                    roomInfo.roomNum, roomInfo.liveNum,
                    roomInfo.liveName,
                    ((System.currentTimeMillis() - VoiceRoomActivity.micEnterTime) / 1000), getString(R.string.track_normal),
                    currentUserID,
                    ""
                )
                // operateSeat is asynchronous, so its callbacks run after the dismiss post and
                // timer start below.
                SeatController(context, this@LiveChannelFragment)
                    .operateSeat("leave_seat", roomInfo.liveNum, seat.index, currentUserID,
                        object : SeatController.SimpleCallback {
                            override fun onFailure() {
                                VoiceRoomService.stopFromActivity(context)
                            }

                            // On success, the local seat state is updated before the change is
                            // broadcast. Other clients get the same index and status through the
                            // leave_seat message.
                            override fun callback() {
                                val action = SeatModel()
                                action.index = seat.index
                                // Only index and status are set on this SeatModel, so the JSON
                                // sent below carries just those fields as set here.
                                action.status = 1
                                VoiceRoomModelSingle.IT.get().seatState.updateSeat(action)

                                // Local audio mute is restored to the seat's recorded mute flag.
                                AudioEngine.sharedInstance(context)
                                    .muteLocalAudio(seat.isMute)
                                AudioEngine.sharedInstance(context)
                                    .sendRoomCustomMsg("albevo://leave_seat", JsonUtils.toJson(action), null)

                                VoiceRoomService.stopFromActivity(
                                    context
                                )
                            }
                        })
            } else {
                VoiceRoomService.stopFromActivity(context)
            }

            // Runs immediately after the leave request is issued, without waiting for its result.
            LiveMirrorBus.getInstance().post("disMissMinimizeRoom","")

            // Invitations resume right away, because the user is leaving the room.
            LiveInvitationManager.getInstance().startTimer()
        }
    }

    /**
     * Once the user is no longer in a room, closes any invitation dialog shown under the tag used
     * in onHomePopRoomResult. AllowingStateLoss lets it run after state is saved.
     */
    private val emptyRoomObserver = Observer<Boolean> {
        if (!VoiceRoomModelSingle.IT.get().isInRoom && context != null) {
            (childFragmentManager.findFragmentByTag(InvitationFragment::class.java.simpleName) as? InvitationFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): LiveChannelFragment {
            return LiveChannelFragment()
        }
    }


    /**
     * Builds the popup on first use, with the content width and computePopupHeight taken at that
     * moment. Later calls reuse it, so the height is not recomputed.
     */
    private fun showChannelPopup() {
        if (channelPopup == null) {
            // activity!! requires the fragment to be attached when the popup is first built.
            val root = activity!!.findViewById<View>(android.R.id.content)
            channelPopup = object : AllChannelPopupWindow(
                activity as Activity,
                R.id.channelLayout,
                root.width,
                computePopupHeight(),
                channelNames
            ) {

                // The click listener is installed before the base class finishes preparing the
                // content.
                override fun onContentReady(menuView: View) {
                    setItemClickListener(channelClickListener)
                    super.onContentReady(menuView)
                }


                // A tap moves the pager only when the position is below the adapter count, then
                // closes the popup. An out-of-range tap leaves it open.
                val channelClickListener =
                    AllChannelAdapter.OnChannelClickListener { v, position ->
                        viewPager?.let {
                            it.adapter?.let { adapter ->
                                if (position < adapter.count) {
                                    viewPager?.currentItem = position
                                    dismiss()
                                }
                            }
                        }
                    }

                // Every way the panel hides goes through here, so the header is reset whether it
                // was closed by a tap on the header or by a channel pick.
                override fun onPanelHidden() {
                    super.onPanelHidden()
                    onDismissInternal()
                }

                override fun show() {
                    super.show()
                    onShowInternal()
                }


                // Flips the arrow, fades the names layout in over 300 ms, and sets the title to
                // the close label.
                private fun onShowInternal() {
                    homeChannelArrow?.let {
                        it.rotation = 180f
                    }
                    allNameLayout?.let {
                        ViewVisibility.show(it)
                        // Alpha is reset to 0 first, so the fade always starts from transparent,
                        // even if the previous fade-out was interrupted.
                        it.alpha = 0f
                        it.animate().alpha(1f).setDuration(300).setListener(null).start()
                    }
                    hintView?.let {
                        ViewVisibility.show(it)
                    }
                    getHomeChannelText()?.let {
                        it.setText(R.string.home_channel_all_close)
                    }
                }

                // Resets the arrow, fades the names layout out and restores the title's
                // all-channels label.
                fun onDismissInternal() {
                    homeChannelArrow?.let {
                        it.rotation = 0f
                    }
                    allNameLayout?.let {
                        // The listener hides the layout only when this fade ends. onShowInternal
                        // clears it, so a later fade-in does not hide the layout.
                        it.animate().alpha(0f).setDuration(300).setListener(animatorListener).start()
                    }
                    hintView?.let {
                        ViewVisibility.show(it)
                    }
                    getHomeChannelText()?.let {
                        it.setText(R.string.home_channel_all)
                    }
                }

                // View.animate() returns the same animator for a view, so the listener is removed
                // after use; otherwise it would fire again on the next fade-in.
                val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        allNameLayout?.let {
                            it.animate().setListener(null)
                            ViewVisibility.hide(it)
                        }
                    }
                }

            }
            // Ties the popup to this fragment's root view.
            channelPopup!!.setAnchorRoot(rootView)
        }
        // Shows and tracks only when the panel is hidden, so repeated calls do not report
        // duplicate clicks.
        if (!channelPopup!!.isPanelShown) {
            TrackReporter.trackElementClickSimple(
                getString(R.string.track_element_main_page_all_channel_click),
                getString(R.string.track_player_home),
                ""
            )
            channelPopup!!.show()
        }
    }

    /**
     * Looks up the header views and makes the arrow area toggle the popup. It does nothing before
     * the root view exists.
     */
    private fun bindHomeChannelViews() {
        if (rootView == null) {
            return
        }
        homeChannelArrow = rootView!!.findViewById(R.id.homeChannelArrow)
        allNameLayout = rootView!!.findViewById(R.id.rlHomeChannelAllName)
        channelLayout = rootView!!.findViewById(R.id.channelLayout)
        homeChannelText = rootView!!.findViewById(R.id.tvHomeChannel)
        hintView = rootView!!.findViewById(R.id.hintHomeChannel)
        // A tap while the panel is shown dismisses it; otherwise it opens the popup.
        rootView!!.findViewById<View>(R.id.llHomeChannelArrow).setOnClickListener(object : FixedIntervalClickListener() {
            override fun onIntervalClick() {
                if (channelPopup != null && channelPopup!!.isPanelShown) {
                    channelPopup!!.dismiss()
                    return
                }
                showChannelPopup()
            }
        })
    }

    // Height of the content area below the top of the channel bar, minus the bar itself
    private fun computePopupHeight(): Int {
        // Example: root top at y = 72, channel bar at y = 400, root height 2200 and bar height 120
        // give 2200 − 328 − 120 = 1752.
        val root = activity!!.findViewById<View>(android.R.id.content)
        val rootLoc = IntArray(2)
        root.getLocationOnScreen(rootLoc)
        val channelLayoutLoc = IntArray(2)
        if (channelLayout != null) {
            channelLayout!!.getLocationOnScreen(channelLayoutLoc)
        }
        // Without a channel bar its location stays (0, 0), so marginTop is minus the root's y and
        // the result becomes the root height plus that y.
        val marginTop = channelLayoutLoc[1] - rootLoc[1]
        return (root.height - marginTop) - if (channelLayout == null) 0 else channelLayout!!.height
    }
}
