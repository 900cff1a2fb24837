/*
 * Runs one KTV room page. On view creation it builds the lyric panel, the shared engine and the
 * seat controller, subscribes to room events and asks the presenter to join; the presenter's
 * LiveRoomView callbacks then load the seats, start and bind the room service, and fetch the
 * token, the song queue and the gifts. Song turns move through the shared KaraokeSongState: a
 * queue load picks the head song, the chooser's page fetches its file and lyrics, the lyrics event
 * starts the turn on the server, and a cut, a finish or a queue change reloads the queue. The
 * static seat handlers reach the page on screen through a weak reference set in onResume.
 */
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
import com.albevo.sdk.app.karaok.protocol.PreparingSongModel
import com.albevo.sdk.app.karaok.protocol.SelectedSongListModel
import com.albevo.sdk.app.karaok.protocol.SelectedSongsListModel
import com.albevo.sdk.app.karaok.protocol.SingSongMode
import com.albevo.sdk.app.karaok.protocol.SignalCodes
import com.albevo.sdk.app.karaok.room.live.LiveRoomPresenter
import com.albevo.sdk.app.karaok.room.live.LiveRoomView
import com.albevo.sdk.app.karaok.room.live.RoomPagePresenter
import com.albevo.sdk.app.karaok.room.live.RoomPageView
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.app.karaok.room.service.KaraokeRoomService
import com.albevo.sdk.app.karaok.room.service.KaraokeSongState
import com.albevo.sdk.app.karaok.room.service.KaraokeVideoRoom
import com.albevo.sdk.app.karaok.room.track.sendRoomInfoToRtc
import com.albevo.sdk.app.karaok.room.track.trackNormalLeave
import com.albevo.sdk.app.karaok.view.KaraokeVoiceMicView
import com.albevo.sdk.app.karaok.view.lrcview.KaraokeLrcControlView
import com.albevo.sdk.app.live.permission.PermissionUtils
import com.albevo.sdk.app.live2.repository.KaraokeLiveRepository
import com.albevo.sdk.app.song.download.SongDownloader
import com.albevo.sdk.app.signature.constants.RoomEventNames
import com.albevo.sdk.app.ui.room.RoomsActivity
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.live.trtc.widget.RoomBottomBar
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.MusicStatus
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
import java.io.File
import java.lang.ref.WeakReference

/**
 * The KTV room page of the room pager: the seats (mic view), the KTV engine, seat operations on
 * the KTV server and the bottom panel fragment; seat messages of the room come in through
 * [com.albevo.sdk.app.karaok.room.SeatMessageListener].
 */
class KaraokRoomFragment : MVPFragment(), LiveRoomView, RoomPageView, KaraokeRoomService.KaraokeRoomListener {

    /** The room as the feed item opened it: the owner's room number (the navigator sets only that one). */
    class RoomConfig {
        var roomId: Int = 0
        /**
         * onCreate fills this from the same owner room number as roomId, so the two always match
         * when the page is opened through newInstance.
         */
        var channel: Int = 0
        var roomName: String = ""
        /**
         * Taken in onCreate, so it marks when the fragment was created, not when the join
         * succeeded.
         */
        var enterTime: Long = 0
    }

    /**
     * Filled in onCreate from the arguments; without a feed item it keeps 0 and empty values, and
     * the join is then made with room 0.
     */
    val roomConfig = RoomConfig()

    val roomId: Int get() = roomConfig.roomId
    val ownerRoomId: Int get() = roomConfig.channel
    /**
     * The anchor uid of the feed item, or empty when the item has none.
     */
    var ownerUid: String = ""
        private set
    /**
     * Falls back to empty when the current user model carries no id.
     */
    val selfUid: String get() = selfModel.userID ?: ""
    /**
     * Read through getString, so it is valid only while the fragment is attached.
     */
    val pageTitle: String get() = getString(R.string.live_track_ktv_live_room)
    /** The room's live number, as the KTV server's song and gift calls name the room (known once entered). */
    private val liveNum: String get() = VoiceRoomModelSingle.IT.get().roomDetail.liveNum.toString()

    /**
     * First taken when the fragment is constructed, then read again in onRoomInfoLoaded so it
     * follows the user model that the room load brings.
     */
    var selfModel: ProtocolUserModel = VoiceRoomModelSingle.IT.get().currentUser
        private set
    /**
     * Set to the current time in showSeatByIndex each time the user is shown on a seat.
     */
    var lastSeatTime: Long = 0
    /**
     * Set through setMicBusy; it is cleared when a seat is shown and when the microphone
     * permission is refused.
     */
    private var micBusy = false
    /**
     * The views and controllers below are null until onViewCreated assigns them.
     */
    private var voiceMicView: KaraokeVoiceMicView? = null
    private var lrcPanel: KaraokeLrcControlView? = null
    private var karaokeController: KaraokeVideoRoom? = null
    private var seatController: KaraokeSeatController? = null
    /**
     * Kept as a field because the view callbacks call it directly; createPresenters registers this
     * same instance.
     */
    private val roomPresenter = LiveRoomPresenter(this)
    /**
     * The fully qualified name picks the package-level SeatMessageListener, which is built with
     * this page; it is not the nested object of the same name declared below. It receives the
     * code008 signals observed in onViewCreated.
     */
    private val seatMessageListener = com.albevo.sdk.app.karaok.room.SeatMessageListener(this)
    /**
     * Non-null only between onServiceConnected and disconnect or destroy; onRoomInfoLoaded starts
     * and binds the service only while this is null.
     */
    private var roomService: KaraokeRoomService? = null

    /** The room's service, bound while the page lives: it keeps the KTV room and hands on its messages. */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type leaves this null, and no listener is set.
            roomService = (binder as? KaraokeRoomService.ServiceBinder)?.getService()
            // From here on, the service's room events reach this page's KaraokeRoomListener
            // methods.
            roomService?.setListener(this@KaraokRoomFragment)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Leaving it null lets a later onRoomInfoLoaded start and bind the service again.
            roomService = null
        }
    }

    override fun createPresenters(): Array<MvpPresenter> = arrayOf(roomPresenter, RoomPagePresenter(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument the fields below keep their defaults, but enterTime is still
        // stamped.
        val params = arguments?.getParcelable<LiveFeedItemModel>(KEY_PARAMS)
        if (params != null) {
            roomConfig.roomId = params.ownerRoomID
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
        lrcPanel = view.findViewById<KaraokeLrcControlView>(R.id.karaok_room_lrc).withLiveNum(roomConfig.roomId).also {
            // The panel's own observers then stop with the view, not with the fragment.
            it.viewLifecycleOwner = viewLifecycleOwner
            it.controlCallback = object : KaraokeLrcControlView.ControlCallback {
                // A free gift's countdown ran out: one more is received.
                override fun onGiftSelected(giftId: String) = roomPresenter.receiveFreeGift(liveNum, giftId)

                // The cut names the current turn by its key (singSongMode.value) together with the
                // room's live number.
                override fun onCutSongClicked() = roomPresenter.switchSong(KaraokeSongState.singSongMode.value, liveNum)
            }
            // Draws the panel from the shared song state, so a recreated view shows a turn that is
            // already running.
            it.onStatusChanged()
        }
        // Returns the process-wide engine, so every view of this page shares one instance.
        karaokeController = KaraokeVideoRoom.create(requireContext())
        // Built after both the engine and the mic view, because it takes both.
        seatController = KaraokeSeatController(karaokeController, voiceMicView, workPool)
        // Tied to the view's lifecycle, so seat signals stop once the view is destroyed.
        LiveMsgDispatcher.observeGlobal(SignalCodes.code008, viewLifecycleOwner, seatMessageListener)
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_SONG_CHOOSE, Pair::class.java) {
            // The event carries the live number and the song type as Ints; a Pair holding other
            // types makes these casts throw.
            chooseSong(it.first as Int, it.second as Int)
        }
        // A free gift of the lyric panel goes to the singer it shows.
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.GIVE_FREE_GIFT, String::class.java) {
            // The singer's uid is empty when no turn is set, and the gift is still sent.
            roomPresenter.sendFreeGift(roomId.toString(), it, KaraokeSongState.singSongMode.userInfo?.uid ?: "")
        }
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.UPDATE_VOLUME_INDICATION, List::class.java) {
            // Elements that are not Strings are dropped before the mic view marks the speakers.
            voiceMicView?.updateSpeakingStates(it.filterIsInstance<String>())
        }
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_KTV_ROOM_SWITCH, LiveFeedItemModel::class.java) {
            (activity as? RoomsActivity)?.switchRoom(it.ownerRoomID, it.roomType, "close_list")
        }
        // The chosen songs page loaded or changed the queue: the room takes it up again.
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_SONG_CHOOSED_COUNT, Int::class.java) {
            // The posted count itself is not read; only the reload matters.
            roomPresenter.loadSelectedSongs(liveNum)
        }
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_SONG_LRC_DOWN_COMPLETE, Pair::class.java) {
            // The pair holds the song code and the local lyric path; the path may be null.
            onLyricsFetched(it.first as String, it.second as String?)
        }
        // The singer's song played to its end: the turn is finished.
        LiveMirror.get().observe(viewLifecycleOwner, RoomEventNames.LIVE_KTV_MUSIC_STATUS_CHANGED, MusicStatus::class.java) {
            // Stored in the shared state first, so that other readers see the new status.
            KaraokeSongState.musicStatus = it
            lrcPanel?.onMusicStatusChanged(it)
            // Only the singer's own page reports the finish, so listeners who reach PLAY_END do
            // not end the turn a second time.
            if (it == MusicStatus.PLAY_END && KaraokeSongState.singSongMode.iAmSinging) {
                roomPresenter.finishSinging(KaraokeSongState.singSongMode.value, liveNum)
            }
        }
        // A restored child fragment already fills the container after recreation; adding another
        // would stack a second panel. commitNow makes getPanel find it at once.
        if (childFragmentManager.findFragmentById(R.id.karaok_room_panel) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.karaok_room_panel, LiveFunctionContentFragmentV2.newInstance(ROOM_TYPE_KTV))
                .commitNow()
        }
        // Starts the room load; the result comes back in onRoomInfoLoaded or in roomError.
        roomPresenter.joinRoom(roomConfig.roomId, null, 0, SOURCE)
    }

    override fun onResume() {
        super.onResume()
        // The latest resumed page becomes the target of the static seat handlers.
        current = WeakReference(this)
    }

    override fun onDestroy() {
        // Clears the reference only if it still points here, so a page that resumed later keeps
        // its place.
        if (current?.get() === this) {
            current = null
        }
        if (roomService != null) {
            // The listener is dropped before unbinding, so the service stops calling into a
            // destroyed page.
            roomService?.setListener(null)
            requireContext().unbindService(serviceConnection)
            roomService = null
        }
        super.onDestroy()
    }

    /**
     * Callbacks that arrive after the view is gone return early through this check.
     */
    fun isAlive(): Boolean = isAdded && !isWorkViewDestroyed

    /** Ready once the view holds its seats. */
    fun isFragmentReady(): Boolean = voiceMicView != null

    fun setMicBusy(busy: Boolean) {
        micBusy = busy
    }

    /**
     * The first child fragment that implements LiveRoomPanelCallback, or null when there is none.
     */
    fun getBottomFragment(): LiveRoomPanelCallback? =
        childFragmentManager.fragments.firstOrNull { it is LiveRoomPanelCallback } as LiveRoomPanelCallback?

    fun getVoiceMicView(): KaraokeVoiceMicView? = voiceMicView

    /** The room's bottom panel: chat, gifts and the room's bars. */
    fun getPanel(): LiveFunctionContentFragmentV2? =
        childFragmentManager.findFragmentById(R.id.karaok_room_panel) as LiveFunctionContentFragmentV2?

    fun getKaraokeController(): KaraokeVideoRoom? = karaokeController

    /**
     * Null until onViewCreated has run.
     */
    fun getSeatController(): KaraokeSeatController? = seatController

    /**
     * The first seat that is neither taken nor closed; null when every seat is taken or no seats
     * are loaded yet.
     */
    fun getIdleSeat(): SeatModel? = voiceMicView?.data?.firstOrNull { !it.isTaken && !it.isClosed }

    /**
     * Needs an attached context; requireContext throws otherwise.
     */
    fun showToastRes(@StringRes res: Int) {
        ToastUtils.showToastRes(requireContext(), res)
    }

    /** The user was given the seat at index: it shows the user on it and publishes the voice. */
    fun showSeatByIndex(index: Int) {
        // Cleared before the lookup, so a seat index with no seat still ends the busy state.
        micBusy = false
        // With no seat at that index, lastSeatTime and the bar stay as they were.
        val seat = voiceMicView?.findSeatByIndex(index) ?: return
        lastSeatTime = System.currentTimeMillis()
        seatController?.bindSeatUserNotify(seat, selfModel)
        getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.IN_MIC)
    }

    /** Choosing a song: a seated user opens the room's chosen songs, anyone else is asked to take a seat. */
    private fun chooseSong(liveNum: Int, songType: Int) {
        val room = VoiceRoomModelSingle.IT.get()
        // A user without a seat is sent through the microphone request with the song type; the
        // chosen songs page is not opened on this path.
        if (room.seatState.findSeatByUserId(selfUid) == null) {
            PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(com.albevo.sdk.app.karaok.room.MicPermissionCallback(this, songType))
                .request()
            return
        }
        // Passes the live number from the event and the user's role (which may be null) to the
        // chosen songs page.
        CompassRequestBuilder(requireContext(), LiveRoutes.SONG_CHOSEN_CENTER)
            .putExtra("liveNum", liveNum)
            .putExtra("userRole", room.roleInfo.role)
            .start()
    }

    /** The singer's own turn: the song's address and lyrics are fetched from the KTV server. */
    private fun fetchSong(song: SelectedSongListModel) {
        // Songs without an id are skipped, and no error is reported.
        val code = song.songInfo?.song_id ?: return
        // Set before the fetch, so the player state names the song even while its address is still
        // loading.
        MusicManager.selectedSong = song.songInfo
        // The address lookup runs on workPool; on success the play and lyric URLs (either may be
        // null) go to SongDownloader.
        workPool.submit { KaraokeLiveRepository.getSongDownload(code) }
            .onSuccess { SongDownloader.downloadSong(code, it?.playUrl, it?.lyricUrl) }
            .onError {
                // Failures are reported with the queue key of the song, not its id.
                onSingingError(it, song.key)
                false
            }
            .apply()
    }

    /** The singer's lyrics arrived: they are kept for the panel and the turn starts on the server. */
    private fun onLyricsFetched(songCode: String, path: String?) {
        val mode = KaraokeSongState.singSongMode
        // Stale lyrics are ignored: for example, if the head moved from song A to song B during
        // the download, A's lyrics fail the code check and nothing starts.
        if (!isAlive() || !mode.iAmSinging || mode.songCode != songCode) return
        // Cleared first so that lines from an earlier song never mix in; a null or empty path
        // still starts the turn, with no lyrics.
        MusicManager.lyrics.clear()
        if (!path.isNullOrEmpty()) {
            MusicManager.lyrics.addAll(File(path).readLines())
        }
        // The start time is the local clock; a song without a krc token sends an empty one.
        roomPresenter.startSinging(mode.value, liveNum, System.currentTimeMillis(), songCode, mode.songInfo?.krc_token ?: "")
    }

    /** The turn was cut or finished: the song stops and the queue is taken up again. */
    private fun onTurnEnded() {
        if (!isAlive()) return
        // Only the singer's own player is stopped; listeners just reset their state.
        if (KaraokeSongState.singSongMode.iAmSinging) {
            MusicManager.stopPlay()
        }
        // Resetting before the reload makes the key check in onSelectedSongsLoaded treat the next
        // head as a new turn.
        KaraokeSongState.resetSingSongMode()
        roomPresenter.loadSelectedSongs(liveNum)
    }

    private fun clearSeats() {
        // Each seat is emptied through the seat controller; nothing happens before the seats are
        // loaded.
        voiceMicView?.data?.forEach { seatController?.clearSeatUser(it) }
    }

    /**
     * With close true the engine room is destroyed; otherwise the user only leaves it, as a
     * non-anchor. In both cases the activity finishes.
     */
    private fun exitRoom(close: Boolean) {
        trackNormalLeave(selfUid)
        if (close) {
            karaokeController?.destroyRoom(null)
        } else {
            karaokeController?.exitRoom(null, false)
        }
        activity?.finish()
    }

    private fun loadSeats() {
        // No seat state means no change; the seats also go into the process-wide SeatsModel.
        val seats = VoiceRoomModelSingle.IT.get().seatState?.seats ?: return
        SeatsModel.getInstance().seatModels = seats
        // Asks for one mic item fewer than the seat count: 9 seats pass 8.
        voiceMicView?.addMicItems(seats.size - 1)
        voiceMicView?.setData(seats)
    }

    // LiveRoomView

    override fun roomError(msg: String?) {
        if (!isAlive()) return
        // Any room error ends the page after the toast.
        showToastRes(R.string.room_error)
        activity?.finish()
    }

    override fun onError2(type: Int, throwable: Throwable?) {
        // Unlike roomError, this only shows a toast, and the page stays.
        if (isAlive()) showToastRes(R.string.room_error)
    }

    override fun onRoomInfoLoaded(isFirstEnter: Boolean) {
        selfModel = VoiceRoomModelSingle.IT.get().currentUser
        // The panel gets an empty role when the room reports none.
        lrcPanel?.userRole = VoiceRoomModelSingle.IT.get().roleInfo.role ?: ""
        loadSeats()
        getPanel()?.let {
            // The panel is told about the room before it is refreshed and activated.
            it.onRoomEntered(ownerRoomId, pageTitle)
            it.onRoomInfoRefreshed()
            it.activate()
        }
        // The service is started and bound only while none is connected; the binding auto-creates
        // it.
        if (roomService == null) {
            KaraokeRoomService.startRoom(requireContext(), false, 0, roomConfig.roomId)
            requireContext().bindService(
                Intent(requireContext(), KaraokeRoomService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
            )
        }
        // The token goes to the RTC side in onTokenLoaded; the queue and gifts arrive in their own
        // callbacks.
        roomPresenter.fetchToken(roomConfig.roomId, false)
        roomPresenter.loadSelectedSongs(liveNum)
        roomPresenter.loadRoomGifts(liveNum)
    }

    override fun onRoomInfoRefreshed() {
        // A refresh reloads the seats and the panel but not the songs or the gifts.
        loadSeats()
        getPanel()?.onRoomInfoRefreshed()
    }

    /**
     * The room's queue: handed to the song state; its first song (status 1 waiting, 2 sung) is the
     * singer's turn, which the singer's own page prepares.
     */
    override fun onSelectedSongsLoaded(isFirstEnter: Boolean, result: SelectedSongsListModel?) {
        if (!isAlive()) return
        // A null result counts as an empty queue, so the head is null and the turn is reset.
        val songs = result?.songList ?: emptyList()
        // Entries without song info are left out of the shared list.
        KaraokeSongState.selectedSongs = songs.mapNotNull { it.songInfo }
        // Entries with any other status are skipped. Example: [key a status 3, key b status 1]
        // makes b the head.
        val head = songs.firstOrNull { it.status == 1 || it.status == 2 }
        // Set even when there is no head, so readers see the queue together with a null preparing
        // song.
        KaraokeSongState.preparingSong = PreparingSongModel(head, songs)
        if (head == null) {
            KaraokeSongState.resetSingSongMode()
        } else if (head.key != KaraokeSongState.singSongMode.value) {
            val mine = head.userInfo?.uid == selfUid
            // Built from the song id (empty when missing), the key, PREPARING, whether the user
            // has any song in the queue, whether the head is the user's own, and the head's song
            // and user info.
            KaraokeSongState.singSongMode = SingSongMode(
                head.songInfo?.song_id ?: "", head.key, KaraokeStatus.PREPARING,
                songs.any { it.userInfo?.uid == selfUid }, mine, head.songInfo, head.userInfo
            )
            // Only the page of the user who chose the head fetches its song.
            if (mine) fetchSong(head)
        }
        // The panel is redrawn after every load, whether or not the turn changed.
        lrcPanel?.onStatusChanged()
    }

    /**
     * A failed load keeps the previous song state unchanged.
     */
    override fun onSelectedSongsError(throwable: Throwable?) {
    }

    /** The turn started on the server: the panel counts down, then plays and shows the lyrics. */
    override fun onSingingStarted() {
        if (!isAlive()) return
        // Stamped with the local clock when the server confirms the start.
        KaraokeSongState.songStartTime = System.currentTimeMillis()
        KaraokeSongState.singSongMode.status = KaraokeStatus.PREPARE_START
        lrcPanel?.onStatusChanged()
    }

    override fun onSingingError(throwable: Throwable?, songKey: String) {
        // The toast shows the throwable's message, which may be null.
        if (isAlive()) ToastUtils.showToastText(requireContext(), throwable?.message)
    }

    /**
     * A cut ends the turn the same way a queue change does.
     */
    override fun onSongSwitched(result: SelectedSongsListModel?) = onTurnEnded()

    /** A free gift received (sent false) or sent to the singer (true): its count on the panel. */
    override fun onFreeGiftSent(sent: Boolean, result: FreeGiftMode?) {
        if (isAlive()) lrcPanel?.updateFreeGift(sent, result)
    }

    override fun onFreeGiftError(id: String, sent: Boolean, throwable: Throwable?) {
        if (!isAlive()) return
        // The panel receives the gift id with true, whatever the direction of the gift.
        lrcPanel?.updateFreeGiftState(id, true)
        ToastUtils.showToastText(requireContext(), throwable?.message)
    }

    override fun onSongListUpdated(result: SelectedSongsListModel?) = onTurnEnded()

    override fun onTokenLoaded(token: String?) {
        // A null token is sent as an empty string.
        sendRoomInfoToRtc(token ?: "")
    }

    override fun onRoomGiftsLoaded(result: List<FreeGiftMode>?) {
        // A null list is passed on to the panel as it is.
        if (isAlive()) lrcPanel?.setFreeGiftData(result)
    }

    /** The presenter reports a failed cut here. */
    override fun onRoomGiftsError(throwable: Throwable?) {
        if (isAlive()) ToastUtils.showToastText(requireContext(), throwable?.message)
    }

    override fun liveHaveEnded(ownerRoomID: Int) {
        // The page leaves whichever room number is reported.
        if (isAlive()) activity?.finish()
    }

    // KaraokeRoomService.KaraokeRoomListener: the room's messages go to the bottom panel

    override fun onUserJoined(uid: Int, elapsed: Int) {
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
    }

    override fun onRtcLeaveChannel() {
    }

    /**
     * A failed channel join only shows a toast; the page stays.
     */
    override fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {
        if (isAlive()) showToastRes(R.string.room_error)
    }

    override fun onRoomEntered() {
    }

    override fun onThirdCreateSuccess(roomId: Int) {
    }

    override fun onScreenMessage(msg: MultiModel) {
        // Dropped when no panel is attached.
        getPanel()?.onScreenMessage(msg)
    }

    override fun onSEIReceived(sei: SEIEntity) {
    }

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo) {
        getPanel()?.onCustomMessage(cmd, message, userInfo)
    }

    override fun onRoomDestroy(roomId: String) {
        // Any room destruction reported by the service ends the page.
        if (isAlive()) activity?.finish()
    }

    override fun onExamineAlertMessage(cmd: String, roomType: Int, content: String) {
        getPanel()?.onExamineAlertMessage(cmd, roomType, content)
    }

    /** Seat messages that need no answer. */
    object SeatMessageListener {
        /**
         * Does nothing; the package-level SeatMessageListener used above is a different class.
         */
        @JvmStatic
        fun invokeNoOp() {
        }
    }

    /** Taking a chosen seat asks for the microphone first. */
    object MicPermissionCallback {
        @JvmStatic
        fun selectSeat(fragment: KaraokRoomFragment, seat: SeatModel) {
            // The seat is shown only after the microphone permission is granted.
            PermissionUtils.create("android.permission.RECORD_AUDIO")
                .setGrantCallback(object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        fragment.showSeatByIndex(seat.index)
                    }

                    override fun onDenied() {
                        // A refusal clears the busy flag and sets the bar back to off-mic before
                        // the toast.
                        fragment.setMicBusy(false)
                        fragment.getBottomFragment()?.bottomBar?.setMicState(RoomBottomBar.MicState.OFF_MIC)
                        fragment.showToastRes(R.string.miss_audio_permission)
                    }
                })
                .request()
        }
    }

    companion object {
        /**
         * Shared by newInstance, which writes the argument, and onCreate, which reads it.
         */
        private const val KEY_PARAMS = "params"
        /**
         * The source name passed with every join.
         */
        private const val SOURCE = "room_list"
        /** Room type of a KTV room (1 voice, 2 KTV, 3 video). */
        private const val ROOM_TYPE_KTV = 2

        /** The room page on screen; the room-wide seat callbacks act on it. */
        private var current: WeakReference<KaraokRoomFragment>? = null

        @JvmStatic
        fun newInstance(params: LiveFeedItemModel): KaraokRoomFragment {
            val fragment = KaraokRoomFragment()
            // The feed item travels as a Parcelable argument, so it survives the fragment being
            // recreated.
            fragment.arguments = Bundle().apply { putParcelable(KEY_PARAMS, params) }
            return fragment
        }

        @JvmStatic
        fun triggerSeatSelect(fragment: KaraokRoomFragment, seat: SeatModel) {
            // Shows the seat directly, with no microphone request, unlike
            // MicPermissionCallback.selectSeat.
            fragment.showSeatByIndex(seat.index)
        }

        /** All seats of the room were emptied. */
        @JvmStatic
        fun handleRoomClear() {
            // Like the handlers below, this does nothing when no page is on screen.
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
            current?.get()?.karaokeController?.switchToAnchor()
        }

        @JvmStatic
        fun handleRoomRefresh() {
            current?.get()?.loadSeats()
        }

        /** The room's song state goes back to none sung, none prepared. */
        @JvmStatic
        fun handleRoomReset() {
            // Works on the shared state directly, so it applies even with no page on screen.
            KaraokeSongState.resetSingSongMode()
            KaraokeSongState.clearPreparingSong()
        }

        /** The user's voice stops being published. */
        @JvmStatic
        fun handleRoomStop() {
            current?.get()?.karaokeController?.switchToAudience()
        }

        @JvmStatic
        fun handleRoomUpdate() {
            // Redraws every seat item from the data the mic view already holds.
            current?.get()?.voiceMicView?.refreshAllItems()
        }
    }
}
