package com.albevo.sdk.app.karaok.room

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.LiveRoutes
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel
import com.albevo.sdk.app.karaok.protocol.SignalCodes
import com.albevo.sdk.app.karaok.room.live.LiveRoomPresenter
import com.albevo.sdk.app.karaok.room.live.LiveRoomView
import com.albevo.sdk.app.karaok.room.live.RoomPagePresenter
import com.albevo.sdk.app.karaok.room.live.RoomPageView
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom
import com.albevo.sdk.app.karaok.room.track.sendRoomInfoToRtc
import com.albevo.sdk.app.karaok.room.track.trackNormalLeave
import com.albevo.sdk.app.karaok.view.KaraokeVoiceMicView
import com.albevo.sdk.app.karaok.view.lrcview.KaraokeLrcControlView
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.signature.constants.RoomEventNames
import com.albevo.sdk.app.ui.room.RoomsActivity
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.live.trtc.widget.RoomBottomBar
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.rtc.entity.SEIEntity
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.LiveFeedItemModel
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.live.model.SeatsModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import java.lang.ref.WeakReference

/**
 * The KTV room page of the room pager: the seats (mic view), the KTV engine, seat operations on
 * the KTV server and the bottom panel fragment; seat messages of the room come in through
 * [com.albevo.sdk.app.karaok.room.SeatMessageListener].
 */
class KaraokRoomFragment : MVPFragment(), LiveRoomView, RoomPageView, KaraokeRoomService.KaraokeRoomListener {

    /** The room as the feed item opened it; channel is the owner's room id. */
    class RoomConfig {
        var roomId: Int = 0
        var channel: Int = 0
        var roomName: String = ""
        var enterTime: Long = 0
    }

    val roomConfig = RoomConfig()

    val roomId: Int get() = roomConfig.roomId
    val ownerRoomId: Int get() = roomConfig.channel
    var ownerUid: String = ""
        private set
    val selfUid: String get() = selfModel.userID ?: ""
    val pageTitle: String get() = getString(R.string.live_track_ktv_live_room)

    var selfModel: ProtocolUserModel = VoiceRoomModelSingle.IT.get().currentUser
        private set
    var lastSeatTime: Long = 0
    private var micBusy = false
    private var voiceMicView: KaraokeVoiceMicView? = null
    private var karaokeController: KaraokeVideoRoom? = null
    private var seatController: KaraokeSeatController? = null
    private val roomPresenter = LiveRoomPresenter(this)
    private val seatMessageListener = com.albevo.sdk.app.karaok.room.SeatMessageListener(this)
    private var roomService: KaraokeRoomService? = null

    /** The room's service, bound while the page lives: it keeps the KTV room and hands on its messages. */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            roomService = (binder as? KaraokeRoomService.ServiceBinder)?.getService()
            roomService?.setListener(this@KaraokRoomFragment)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            roomService = null
        }
    }

    override fun createPresenters(): Array<MvpPresenter> = arrayOf(roomPresenter, RoomPagePresenter(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = arguments?.getParcelable<LiveFeedItemModel>(KEY_PARAMS)
        if (params != null) {
            roomConfig.roomId = params.roomID
            roomConfig.channel = params.ownerRoomID
            roomConfig.roomName = params.roomName ?: ""
            ownerUid = params.anchorUid ?: ""
        }
        roomConfig.enterTime = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.live_fragment_karaok_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        voiceMicView = view.findViewById(R.id.karaok_room_mic_view)
        // The lyric panel shows the room's song state; its buttons post the room events observed below.
        view.findViewById<KaraokeLrcControlView>(R.id.karaok_room_lrc).withLiveNum(roomConfig.roomId).onStatusChanged()
        karaokeController = KaraokeVideoRoom.create(requireContext())
        seatController = KaraokeSeatController(karaokeController, voiceMicView, workPool)
        LiveMsgDispatcher.observeGlobal(SignalCodes.code008, viewLifecycleOwner, seatMessageListener)
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_SONG_CHOOSE, Pair::class.java) {
            chooseSong(it.first as Int, it.second as Int)
        }
        // A free gift of the lyric panel goes to the singer it shows.
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.GIVE_FREE_GIFT, String::class.java) {
            roomPresenter.sendFreeGift(roomId.toString(), it, KaraokeSongState.singSongMode.userInfo?.uid ?: "")
        }
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.UPDATE_VOLUME_INDICATION, List::class.java) {
            voiceMicView?.updateSpeakingStates(it.filterIsInstance<String>())
        }
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_KTV_ROOM_SWITCH, LiveFeedItemModel::class.java) {
            (activity as? RoomsActivity)?.switchRoom(it.ownerRoomID, it.roomType, "close_list")
        }
        if (childFragmentManager.findFragmentById(R.id.karaok_room_panel) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.karaok_room_panel, LiveFunctionContentFragmentV2.newInstance(ROOM_TYPE_KTV))
                .commitNow()
        }
        roomPresenter.joinRoom(roomConfig.roomId, null, 0, SOURCE)
    }

    override fun onResume() {
        super.onResume()
        current = WeakReference(this)
    }

    override fun onDestroy() {
        if (current?.get() === this) {
            current = null
        }
        if (roomService != null) {
            roomService?.setListener(null)
            requireContext().unbindService(serviceConnection)
            roomService = null
        }
        super.onDestroy()
    }

    fun isAlive(): Boolean = isAdded && !isWorkViewDestroyed

    /** Ready once the view holds its seats. */
    fun isFragmentReady(): Boolean = voiceMicView != null

    fun setMicBusy(busy: Boolean) {
        micBusy = busy
    }

    fun getBottomFragment(): LiveRoomPanelCallback? =
        childFragmentManager.fragments.firstOrNull { it is LiveRoomPanelCallback } as LiveRoomPanelCallback?

    fun getVoiceMicView(): KaraokeVoiceMicView? = voiceMicView

    /** The room's bottom panel: chat, gifts and the room's bars. */
    fun getPanel(): LiveFunctionContentFragmentV2? =
        childFragmentManager.findFragmentById(R.id.karaok_room_panel) as LiveFunctionContentFragmentV2?

    fun getKaraokeController(): KaraokeVideoRoom? = karaokeController

    fun getSeatController(): KaraokeSeatController? = seatController

    fun getIdleSeat(): SeatModel? = voiceMicView?.data?.firstOrNull { !it.isTaken && !it.isClosed }

    fun showToastRes(@StringRes res: Int) {
        ToastUtils.showToastRes(requireContext(), res)
    }

    /** The user was given the seat at index: it shows the user on it and publishes the voice. */
    fun showSeatByIndex(index: Int) {
        micBusy = false
        val seat = voiceMicView?.findSeatByIndex(index) ?: return
        lastSeatTime = System.currentTimeMillis()
        seatController?.bindSeatUserNotify(seat, selfModel)
        getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.IN_MIC)
    }

    /** Choosing a song: a seated user opens the room's chosen songs, anyone else is asked to take a seat. */
    private fun chooseSong(liveNum: Int, songType: Int) {
        val room = VoiceRoomModelSingle.IT.get()
        if (room.seatState.findSeatByUserId(selfUid) == null) {
            PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(com.albevo.sdk.app.karaok.room.MicPermissionCallback(this, songType))
                .request()
            return
        }
        CompassRequestBuilder(requireContext(), LiveRoutes.SONG_CHOSEN_CENTER)
            .putExtra("liveNum", liveNum)
            .putExtra("userRole", room.giftQueue.name)
            .start()
    }

    private fun clearSeats() {
        voiceMicView?.data?.forEach { seatController?.clearSeatUser(it) }
    }

    private fun exitRoom(close: Boolean) {
        trackNormalLeave(selfUid)
        if (close) {
            karaokeController?.fetchSongList(null)
        } else {
            karaokeController?.updateSongList(null, false)
        }
        activity?.finish()
    }

    private fun loadSeats() {
        val seats = VoiceRoomModelSingle.IT.get().seatState?.seats ?: return
        SeatsModel.getInstance().seatModels = seats
        voiceMicView?.addMicItems(seats.size - 1)
        voiceMicView?.setData(seats)
    }

    // LiveRoomView

    override fun roomError(msg: String?) {
        if (!isAlive()) return
        showToastRes(R.string.room_error)
        activity?.finish()
    }

    override fun onError2(type: Int, throwable: Throwable?) {
        if (isAlive()) showToastRes(R.string.room_error)
    }

    override fun onRoomInfoLoaded(isFirstEnter: Boolean) {
        selfModel = VoiceRoomModelSingle.IT.get().currentUser
        loadSeats()
        getPanel()?.let {
            it.onRoomEntered(ownerRoomId, pageTitle)
            it.onRoomInfoRefreshed()
            it.activate()
        }
        if (roomService == null) {
            KaraokeRoomService.startRoom(requireContext(), false, 0, roomConfig.roomId)
            requireContext().bindService(
                Intent(requireContext(), KaraokeRoomService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
            )
        }
        roomPresenter.fetchToken(roomConfig.roomId, false)
        roomPresenter.loadSelectedSongs(roomConfig.roomId.toString())
    }

    override fun onRoomInfoRefreshed() {
        loadSeats()
        getPanel()?.onRoomInfoRefreshed()
    }

    override fun onSelectedSongsLoaded(isFirstEnter: Boolean, result: SelectedSongsListModel?) {
    }

    override fun onSelectedSongsError(throwable: Throwable?) {
    }

    override fun onKrcSaved() {
    }

    override fun onKrcSaveError(throwable: Throwable?, songKey: String) {
    }

    override fun onSongSwitched(result: SelectedSongsListModel?) {
    }

    override fun onFreeGiftSent(holdControl: Boolean, result: FreeGiftMode?) {
    }

    override fun onFreeGiftError(id: String, holdControl: Boolean, throwable: Throwable?) {
    }

    override fun onSongListUpdated(result: SelectedSongsListModel?) {
    }

    override fun onTokenLoaded(token: String?) {
        sendRoomInfoToRtc(token ?: "")
    }

    override fun onRoomGiftsLoaded(result: List<FreeGiftMode>?) {
    }

    override fun onRoomGiftsError(throwable: Throwable?) {
    }

    override fun liveHaveEnded(ownerRoomID: Int) {
        if (isAlive()) activity?.finish()
    }

    // KaraokeRoomService.KaraokeRoomListener: the room's messages go to the bottom panel

    override fun onUserJoined(uid: Int, elapsed: Int) {
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
    }

    override fun onRtcLeaveChannel() {
    }

    override fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {
        if (isAlive()) showToastRes(R.string.room_error)
    }

    override fun onRoomEntered() {
    }

    override fun onThirdCreateSuccess(roomId: Int) {
    }

    override fun onScreenMessage(msg: MultiModel) {
        getPanel()?.onScreenMessage(msg)
    }

    override fun onSEIReceived(sei: SEIEntity) {
    }

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo) {
        getPanel()?.onGiftPrompt(cmd, message, userInfo)
    }

    override fun onRoomDestroy(roomId: String) {
        if (isAlive()) activity?.finish()
    }

    override fun onExamineAlertMessage(cmd: String, roomType: Int, content: String) {
        getPanel()?.onExamineAlertMessage(cmd, roomType, content)
    }

    /** Seat messages that need no answer. */
    object SeatMessageListener {
        @JvmStatic
        fun invokeNoOp() {
        }
    }

    /** Taking a chosen seat asks for the microphone first. */
    object MicPermissionCallback {
        @JvmStatic
        fun selectSeat(fragment: KaraokRoomFragment, seat: SeatModel) {
            PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        fragment.showSeatByIndex(seat.index)
                    }

                    override fun onDenied() {
                        fragment.setMicBusy(false)
                        fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.OFF_MIC)
                        fragment.showToastRes(R.string.miss_audio_permission)
                    }
                })
                .request()
        }
    }

    companion object {
        private const val KEY_PARAMS = "params"
        private const val SOURCE = "room_list"
        /** Room type of a KTV room (1 voice, 2 KTV, 3 video). */
        private const val ROOM_TYPE_KTV = 2

        /** The room page on screen; the room-wide seat callbacks act on it. */
        private var current: WeakReference<KaraokRoomFragment>? = null

        @JvmStatic
        fun newInstance(params: LiveFeedItemModel): KaraokRoomFragment {
            val fragment = KaraokRoomFragment()
            fragment.arguments = Bundle().apply { putParcelable(KEY_PARAMS, params) }
            return fragment
        }

        @JvmStatic
        fun triggerSeatSelect(fragment: KaraokRoomFragment, seat: SeatModel) {
            fragment.showSeatByIndex(seat.index)
        }

        /** All seats of the room were emptied. */
        @JvmStatic
        fun handleRoomClear() {
            current?.get()?.clearSeats()
        }

        /** The room was closed: its engine room is destroyed and the page leaves. */
        @JvmStatic
        fun handleRoomClose() {
            current?.get()?.exitRoom(true)
        }

        @JvmStatic
        fun handleRoomExit() {
            current?.get()?.exitRoom(false)
        }

        /** The user's voice is published again. */
        @JvmStatic
        fun handleRoomPlay() {
            current?.get()?.karaokeController?.resumeSong()
        }

        @JvmStatic
        fun handleRoomRefresh() {
            current?.get()?.loadSeats()
        }

        /** The room's song state goes back to none sung, none prepared. */
        @JvmStatic
        fun handleRoomReset() {
            KaraokeSongState.resetSingSongMode()
            KaraokeSongState.clearPreparingSong()
        }

        /** The user's voice stops being published. */
        @JvmStatic
        fun handleRoomStop() {
            current?.get()?.karaokeController?.leaveRoom()
        }

        @JvmStatic
        fun handleRoomUpdate() {
            current?.get()?.voiceMicView?.refreshAllItems()
        }
    }
}
