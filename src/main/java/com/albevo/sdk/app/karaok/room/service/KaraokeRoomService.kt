/*
 * Runs one karaoke room session as an Android service. The companion helpers send start intents,
 * and onStartCommand either stops the service or leaves the old room and enters or creates the new
 * one. Room events from KaraokeVideoRoom, RTC volume callbacks and custom room commands arrive
 * here. They update the shared VoiceRoomModelSingle state and are forwarded to the one
 * KaraokeRoomListener, which a client sets through ServiceBinder. On leaving, whether from
 * handleActivityPause(false) or onDestroy, it tracks the leave, exits or destroys the room and
 * resets the shared model. The logout and anchor-destroy flags come from the last start intent and
 * decide which of those two exit calls is used.
 */
package com.albevo.sdk.app.karaok.room.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Pair
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.Userinfo
import com.albevo.sdk.app.karaok.room.music.KaraokeStatus
import com.albevo.sdk.app.live.ExamineAlertContentActivity
import com.albevo.sdk.app.live.home.LiveInvitationManager
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.trtc.music.LiveMusicController
import com.albevo.sdk.app.track.LiveRoomTrack
import com.albevo.sdk.app.ui.room.RoomsActivity
import com.albevo.sdk.app.ui.room.report.LiveReportWorker
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.rtc.MusicManager
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo
import com.albevo.sdk.basic.live.rtc.entity.SEIEntity
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolClearGhostMicModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolDollMachineModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolHotModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolRankModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolTreasureBoxModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.business.protocol.ProtocolExamineAlertModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import app.account.UserSession
import app.live.room.LiveRoomCallbacks
import app.rtc.listener.RtcEventListener
import com.albevo.sdk.basic.utils.StringUtils

class KaraokeRoomService : Service(), KaraokeRoomEventListener {
    /**
     * Every helper sends a start intent, stop requests included. The stop extras therefore pass
     * through onStartCommand, which stores the logout and anchor-destroy flags before calling
     * stopSelf, and onDestroy later reads those flags.
     */
    companion object Launcher {
        private const val TAG = "KaraokeRoomService"
        private const val STOP_SELF_EXTRA = "stopSelf"
        private const val LOGOUT_EXTRA = "logout"
        private const val IS_NEW_CREATE_EXTRA = "isNewCreate"
        private const val LAST_ROOM_ID_EXTRA = "lastRoomId"
        private const val ENTER_ROOM_ID_EXTRA = "enterRoomId"
        private const val ANCHOR_DESTROY_EXTRA = "anchorDestroy"

        /**
         * With anchorDestroy set, onDestroy calls destroyRoom instead of exitRoom, but only if the
         * current user is also the host user.
         */
        fun stopForAnchorDestroy(context: Context) {
            val intent = Intent(context, KaraokeRoomService::class.java)
            intent.putExtra(STOP_SELF_EXTRA, true)
            intent.putExtra(ANCHOR_DESTROY_EXTRA, true)
            context.startService(intent)
        }

        @JvmStatic
        fun stopService(context: Context?) {
            // When the caller is a RoomsActivity, it is marked as finishing the live first. The
            // stop intent carries neither the logout nor the anchor-destroy flag, so onDestroy
            // takes the exitRoom path.
            if (context != null && context is RoomsActivity) {
                context.setFinishLive(true)
            }
            val intent = Intent(context, KaraokeRoomService::class.java)
            intent.putExtra(STOP_SELF_EXTRA, true)
            context!!.startService(intent)
        }

        /**
         * onStartCommand acts only when lastRoomId >= 0 and newRoomId > 0. For example, lastRoomId
         * 0 with newRoomId 5 enters room 5, while newRoomId 0 is ignored.
         */
        fun startRoom(
            context: Context,
            isNewCreate: Boolean,
            lastRoomId: Int,
            newRoomId: Int
        ) {
            val intent = Intent(context, KaraokeRoomService::class.java)
            intent.putExtra(IS_NEW_CREATE_EXTRA, isNewCreate)
            intent.putExtra(LAST_ROOM_ID_EXTRA, lastRoomId)
            intent.putExtra(ENTER_ROOM_ID_EXTRA, newRoomId)
            context.startService(intent)
        }

        /**
         * The logout flag makes onDestroy use exitRoom even when an anchor-destroy flag was also
         * set.
         */
        fun stopForLogout(context: Context) {
            val intent = Intent(context, KaraokeRoomService::class.java)
            intent.putExtra(STOP_SELF_EXTRA, true)
            intent.putExtra(LOGOUT_EXTRA, true)
            context.startService(intent)
        }
    }

    /**
     * Created in onCreate and returned unchanged by onBind, so a bound client can reach this
     * instance through getService.
     */
    private var serviceBinder: ServiceBinder? = null
    /**
     * Built in onCreate with this service as its event listener. Every call on it goes through a
     * safe call except exitRoom in switchRoom.
     */
    private var roomController: KaraokeVideoRoom? = null
    /**
     * Set through setListener and cleared by handleActivityPause and onDestroy. While it is null,
     * forwarded events are dropped. onRoomDestroy is the exception: with no listener, it stops the
     * service instead.
     */
    private var listener: KaraokeRoomListener? = null

    /**
     * Set true only by EnterRoomCallback and CreateRoomCallback. switchRoom reads it to decide
     * whether to quit the old group and exit the old room first.
     */
    private var inRoom = false
    /**
     * Both flags are overwritten from the extras of every start intent and default to false. A
     * later startRoom intent therefore clears a flag that an earlier stop intent set.
     */
    private var logoutFlag = false
    private var anchorDestroyed = false

    /**
     * At most one worker exists. handleRoomEntered cancels the previous worker before starting a
     * new one, and handleRoomExited cancels it and drops the reference.
     */
    private var roomReport: LiveReportWorker? = null

    // Kicked out of the room: stop the service and clear the own seat
    private var liveMessageListener = object : MsgObserver<String> {
        override fun onMessage(msg: String, ext: RoomModels.UserInfo) {
            // A message that does not parse as Userinfo is ignored, and a kick aimed at another
            // user changes nothing.
            val userinfo = JsonUtils.fromJsonOrNull(msg, Userinfo::class.java) ?: return
            if (StringUtils.equals(
                    userinfo.uid,
                    VoiceRoomModelSingle.IT.get().getCurrentUser().userID
                )
            ) {
                stopSelf()
                // Blanking the seat's user fields leaves the shared seat state showing an empty
                // seat. The minimized view is then told through the kick-out event with the
                // removed uid.
                val model = VoiceRoomModelSingle.IT.get().getSeatState().findSeatByUserId(userinfo.uid)
                if (model != null) {
                    model.protocolUserModel.userID = ""
                    model.protocolUserModel.userName = ""
                    model.protocolUserModel.avatar = ""
                    model.protocolUserModel.heart = ""
                }
                LiveMirror.get().post("liveMinimizeSeatEvent", Pair("albevo://kick_out", userinfo.uid))
            }
        }
    }

    /**
     * Registered with RtcContext in onCreate and removed in onDestroy, so it reports volume only
     * while the service exists.
     */
    private val rtcEventListener = object : RtcEventListener {
        override fun onAudioVolumeIndication(speakers: List<String>?, totalVolume: Int) {
            // Posted before the null check, so the minimized view still gets a speaking flag when
            // the speaker list is null. Any nonzero total volume counts as speaking. An empty list
            // is passed on, so the seats stop speaking when all fall silent.
            LiveMirror.get().post("liveMinimizeVoiceEvent", totalVolume != 0)
            if (speakers == null) {
                return
            }
            LiveMirror.get().post("updateVolumeIndication", speakers)
        }

        // Per-user volumes are ignored. Seat speaking state comes only from
        // onAudioVolumeIndication.
        override fun onUserVoiceVolume(userVolumes: List<RTCVolumeInfo>, totalVolume: Int) {
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return serviceBinder
    }

    /**
     * The order is binder, then the room controller with this service as its listener, then the
     * RTC handler, then the global observer for "020" messages. onDestroy undoes the last three.
     */
    override fun onCreate() {
        super.onCreate()
        serviceBinder = ServiceBinder()
        roomController = KaraokeVideoRoom.create(this)
        roomController?.setListener(this)
        RtcContext.registerEventHandler(rtcEventListener)
        LiveMsgDispatcher.observeForeverGlobal("020", liveMessageListener)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val shouldStop = intent.getBooleanExtra(STOP_SELF_EXTRA, false)
        // These are read on every start command, so the stop branch and the start branch both
        // overwrite any earlier values.
        logoutFlag = intent.getBooleanExtra(LOGOUT_EXTRA, false)
        anchorDestroyed = intent.getBooleanExtra(ANCHOR_DESTROY_EXTRA, false)
        // Both branches return START_NOT_STICKY, so the system does not recreate the service with
        // a null intent after killing it.
        return if (shouldStop) {
            stopSelf()
            START_NOT_STICKY
        } else {
            val isNewCreate = intent.getBooleanExtra(IS_NEW_CREATE_EXTRA, false)
            val lastRoomId = intent.getIntExtra(LAST_ROOM_ID_EXTRA, -1)
            val enterRoomId = intent.getIntExtra(ENTER_ROOM_ID_EXTRA, -1)
            // A missing extra reads as -1 and fails this check. An intent built without startRoom
            // therefore neither switches rooms nor starts reporting.
            if (lastRoomId >= 0 && enterRoomId > 0) {
                switchRoom(isNewCreate, lastRoomId, enterRoomId)
                // This runs as soon as switchRoom returns, without waiting for the enter or create
                // result. Reporting therefore starts even if entering later fails.
                handleRoomEntered()
            }
            START_NOT_STICKY
        }

    }

    private fun switchRoom(isNewCreate: Boolean, lastRoomId: Int, enterRoomId: Int) {
        // Resets the playback mode on the instance returned by create before any leave or enter
        // step.
        KaraokeVideoRoom.create(this).playbackMode = -1
        // The IM group is quit and the music is stopped only when moving to a different room while
        // inRoom is set. Re-entering the same id, for example 7 to 7, keeps the group but still
        // goes through exitRoom below.
        if (lastRoomId != enterRoomId && inRoom) {
            V2TIMManager.getInstance().quitGroup(lastRoomId.toString(), null)
            LiveMusicController.getInstance().stop()
        }
        // When already in a room, this runs after the old room is exited; otherwise it
        // runs at once. It ignores code and msg, so the new room is requested whatever the exit
        // returned.
        val callback = object : LiveRoomCallbacks.ResultCallback {
          override fun onResult(code: Int, msg: String) {
            // The role drops to audience before every enter or create, so a new room never starts
            // with the old room's role.
            roomController?.switchToAudience()
            if (isNewCreate) {
                // A new room is named by the decimal form of its id, so 42 becomes "42".
                // CreateRoomCallback reports failure to the listener as onEndLive.
                val roomParam = RoomModels.RoomParam()
                roomParam.roomName = enterRoomId.toString()
                roomController?.createAndEnterRoom(
                    enterRoomId,
                    roomParam,
                    CreateRoomCallback(this@KaraokeRoomService, enterRoomId)
                )
            } else {
                // EnterRoomCallback sets inRoom only on code 0. A failed enter leaves inRoom
                // unchanged.
                roomController?.enterRoom(enterRoomId, EnterRoomCallback(this@KaraokeRoomService))
            }
          }
        }
        // When not in a room, the callback is invoked synchronously with code 0, so entering does
        // not wait on exitRoom.
        if (inRoom) {
            roomController!!.exitRoom(callback, false)
        } else {
            callback.onResult(0, "")
        }
    }

    /**
     * Does nothing when reporting is disabled. Otherwise any running worker is cancelled first, so
     * repeated room switches never leave two workers reporting.
     */
    private fun handleRoomEntered() {
        Logger.log(TAG, "enterRoomed")
        if (UserSession.AppConfig.isReportEnabled()) {
            if (roomReport != null) {
                roomReport!!.cancelReport()
            }
            roomReport = LiveReportWorker()
            roomReport?.startReport()
        }
    }

    /**
     * Called from both handleActivityPause and onDestroy. After the first call the worker is null,
     * so the second call only logs.
     */
    private fun handleRoomExited() {
        if (UserSession.AppConfig.isReportEnabled()) {
            Logger.log(TAG, "exitRoomed")
            roomReport?.cancelReport()
            roomReport = null
        }
    }

    override fun onSEIReceived(sei: SEIEntity) {
        listener?.onSEIReceived(sei)
    }

    /**
     * With pause true, this only sends the quit track and drops the listener, and the room stays
     * joined. With pause false, it stops music, leaves or destroys the room, resets the shared
     * model and stops reporting.
     */
    fun handleActivityPause(pause: Boolean) {
        Logger.log(TAG, "exitRoom onPause = $pause")
        val singModel = VoiceRoomModelSingle.IT.get().getRoomDetail()
        val roomId = singModel.roomNum
        val liveNum = singModel.liveNum
        // Duration is in seconds since the room's createTime. For example, a createTime 90,000 ms
        // before now gives 90.
        val duration =
            (System.currentTimeMillis() - VoiceRoomModelSingle.IT.get().getRoomDetail().createTime) / 1000
        // Leave events are reported only when liveNum and createTime are both positive. An
        // unset createTime of 0 would otherwise produce a duration counted from the epoch.
        val roomTrackSuccess = singModel.liveNum > 0 && singModel.createTime > 0
        // The quit event goes out on pause as well as on a real leave. Only trackLeaveRoom below
        // depends on pause being false.
        if (singModel.liveNum > 0 && singModel.createTime > 0) {
            TrackReporter.trackRoomQuit(
                roomId,
                singModel.liveNum,
                singModel.liveName, (System.currentTimeMillis() - singModel.createTime) / 1000,
                getString(R.string.track_normal), VoiceRoomModelSingle.IT.get().getCurrentUser().userID, ""
            )
        }
        if (!pause && roomTrackSuccess) {
            LiveRoomTrack.trackLeaveRoom(
                roomId,
                liveNum,
                "K歌",
                duration
            )
        }
        if (!pause) {
            LiveMusicController.getInstance().stop()
            // The destroyRoom path is taken only when the stop came from stopForAnchorDestroy,
            // not from logout, and the own user is the anchor. Every other exit uses
            // exitRoom.
            if (!logoutFlag && anchorDestroyed && StringUtils.equals(
                    VoiceRoomModelSingle.IT.get().getCurrentUser()
                        .userID, VoiceRoomModelSingle.IT.get().getHostUser().userID
                )
            ) {
                // roomId, liveNum and duration are captured in the callback before fullReset runs
                // below. The leave result is therefore tracked with the room's values even though
                // the model is already cleared when the callback fires.
                roomController?.destroyRoom(
                    PauseLeaveTrackCallback(
                        roomTrackSuccess,
                        roomId,
                        liveNum,
                        duration
                    )
                )
            } else {
                roomController?.exitRoom(
                    PauseTrackCallback(
                        roomTrackSuccess,
                        roomId,
                        liveNum,
                        duration
                    ), false
                )
            }
            // These steps run right after the exit or destroy request, without waiting for its
            // callback.
            roomController?.playbackMode = -1
            VoiceRoomModelSingle.IT.get().fullReset(false)
            handleRoomExited()
        }
        // The listener is dropped on pause too. Until setListener is called again, forwarded
        // events are lost and onRoomDestroy stops the service.
        listener = null
    }

    fun setListener(listener: KaraokeRoomListener?) {
        this.listener = listener
    }

    /**
     * Cleanup mirrors handleActivityPause(false): reporting, observers, song state and music are
     * handled first. Then the leave is tracked, the room is exited or destroyed, the minimized
     * room is dismissed, and the shared model is reset with true.
     */
    override fun onDestroy() {
        super.onDestroy()
        handleRoomExited()
        listener = null
        LiveMsgDispatcher.removeObserverGlobal(liveMessageListener)
        // The playing resource is stopped only when singing has started and MusicManager reports a
        // non-null, non-empty resource id.
        if (KaraokeSongState.singSongMode.status == KaraokeStatus.START) {
            val resourceId = MusicManager.playingResourceId
            if (resourceId != null && resourceId.isNotEmpty()) {
                MusicManager.stopPlay()
            }
        }
        // The song state is cleared whether or not anything was playing, so a recreated service
        // starts from no sing mode and no preparing song.
        KaraokeSongState.resetSingSongMode()
        KaraokeSongState.clearPreparingSong()

        LiveMusicController.getInstance().stop()

        val singModel = VoiceRoomModelSingle.IT.get().getRoomDetail()
        val roomId = singModel.roomNum
        val liveNum = singModel.liveNum
        val duration =
            (System.currentTimeMillis() - VoiceRoomModelSingle.IT.get().getRoomDetail().createTime) / 1000
        // Unlike the pause path, the leave event here depends only on liveNum and createTime both
        // being positive.
        val roomTrackSuccess = singModel.liveNum > 0 && singModel.createTime > 0
        if (singModel.liveNum > 0 && singModel.createTime > 0) {
            TrackReporter.trackRoomQuit(
                singModel.roomNum,
                singModel.liveNum,
                singModel.liveName, (System.currentTimeMillis() - singModel.createTime) / 1000,
                getString(R.string.track_normal), VoiceRoomModelSingle.IT.get().getCurrentUser().userID, ""
            )
        }
        if (roomTrackSuccess) {
            LiveRoomTrack.trackLeaveRoom(
                roomId,
                liveNum,
                "K歌",
                duration
            )
        }

        // This uses the same rule as handleActivityPause: destroyRoom only when the last start
        // intent had the anchor-destroy flag but no logout flag and the current user is the host
        // user.
        if (!logoutFlag && anchorDestroyed && StringUtils.equals(
                VoiceRoomModelSingle.IT.get().getCurrentUser()
                    .userID, VoiceRoomModelSingle.IT.get().getHostUser().userID
            )
        ) {
            roomController?.destroyRoom(
                DestroyLeaveTrackCallback(
                    roomTrackSuccess,
                    roomId,
                    liveNum,
                    duration
                )
            )
        } else {
            roomController?.exitRoom(
                DestroyTrackCallback(
                    roomTrackSuccess,
                    roomId,
                    liveNum,
                    duration
                ), false
            )
        }
        roomController?.playbackMode = -1

        LiveMirror.get().post("disMissMinimizeRoom", "")

        VoiceRoomModelSingle.IT.get().fullReset(true)
        // The controller listener and the RTC handler are detached so that callbacks arriving
        // after destruction no longer reach this service.
        roomController?.setListener(null)
        RtcContext.removeEventHandler(rtcEventListener)

        UserSession.AppConfig.onServiceDestroy(this)
    }

    /**
     * This callback and the next five pass their arguments unchanged to the listener and are
     * dropped when none is set.
     */
    override fun onError(code: Int, message: String) {
        listener?.onError(code, message)
    }

    override fun onTokenPrivilegeWillExpire() {
        listener?.onTokenPrivilegeWillExpire()
    }

    override fun onRequestToken() {
        listener?.onRequestToken()
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        listener?.onUserJoined(uid, elapsed)
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        listener?.onJoinChannelSuccess(channel, uid, elapsed)
    }

    override fun onRtcLeaveChannel() {
        listener?.onRtcLeaveChannel()
    }

    override fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {
        listener?.onJoinChannelFail(channel, uid, errorCode)
    }

    /**
     * The shared model is reset with false before the listener is told, and with true afterwards.
     * Without a listener, the service stops itself through stopService, which sends neither the
     * logout nor the anchor-destroy flag.
     */
    override fun onRoomDestroy(roomId: String) {
        val roomSingle = VoiceRoomModelSingle.IT
        roomSingle.get().fullReset(false)
        if (null != listener) {
            listener?.onRoomDestroy(roomId)
        } else {
            Launcher.stopService(this)
        }
        if (roomSingle.get() != null) {
            roomSingle.get().fullReset(true)
        }
    }

    override fun onRecvRoomTextMsg(message: String, userInfo: RoomModels.UserInfo) {
        // The builder may return null for a message it does not turn into a screen item, and
        // nothing is shown then.
        val screenMessage =
            VoiceRoomModelSingle.IT.get().getChatMessageBuilder().parseTextMessage(userInfo.userId, message, userInfo)
        if (screenMessage != null) {
            listener?.onScreenMessage(screenMessage)
        }
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // Only messages with elemType 3 whose groupID equals liveNum as text are shown. For
        // example, liveNum 123 matches groupID "123".
        val roomId = VoiceRoomModelSingle.IT.get().getRoomDetail().liveNum
        if (msg.elemType == 3 && StringUtils.equals(
                msg.groupID,
                roomId.toString()
            )
        ) {
            val message = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildImageMessage(msg)
            if (listener != null && message != null) {
                listener?.onScreenMessage(message)
            }
        }
    }

    /**
     * Commands are matched by exact string. Any other cmd is ignored. Commands whose payload fails
     * to parse as their protocol model return without changing state.
     */
    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo) {
        val logText = "onRecvRoomCustomMsg: $cmd, $message"
        when (cmd) {
            "albevo://treasure_box" -> {
                // Treasure-box results become a screen message only. The listener's
                // onRecvRoomCustomMsg is not called for this command.
                val protocolTreasureBoxModel =
                    JsonUtils.fromJsonOrNull(message, ProtocolTreasureBoxModel::class.java)
                        ?: return
                val screenMessage = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(
                    LiveSpanBuilder.treasureBoxText(
                        this,
                        protocolTreasureBoxModel
                    )
                )
                listener?.onScreenMessage(screenMessage)
            }

            "albevo://doll_machine" -> {
                val protocolDollMachineModel =
                    JsonUtils.fromJsonOrNull(message, ProtocolDollMachineModel::class.java)
                if (protocolDollMachineModel != null) {
                    val screenMessage = VoiceRoomModelSingle.IT.get().getChatMessageBuilder().buildSpannableMessage(
                        LiveSpanBuilder.dollMachineDrawText(
                            this,
                            protocolDollMachineModel
                        )
                    )
                    listener?.onScreenMessage(screenMessage)
                }
                // Hearts are reset and the own count set to "0" even when the doll-machine payload
                // fails to parse, because these lines sit outside the null check.
                VoiceRoomModelSingle.IT.get().getSeatState().resetHeart()
                VoiceRoomModelSingle.IT.get().getCurrentUser().heart = "0"
            }

            "albevo://close_heart" -> {
                // This zeroes every heart count like clear_heart and also marks hearts closed.
                // open_heart sets only the flag and does not restore counts.
                VoiceRoomModelSingle.IT.get().getCurrentUser().heart = "0"
                VoiceRoomModelSingle.IT.get().getSeatState().resetHeart()
                VoiceRoomModelSingle.IT.get().getRoomUserState().setHeartOpen(false)
            }

            "albevo://clear_heart" -> {
                VoiceRoomModelSingle.IT.get().getSeatState().resetHeart()
                VoiceRoomModelSingle.IT.get().getCurrentUser().heart = "0"
            }

            "albevo://open_heart" -> {
                VoiceRoomModelSingle.IT.get().getRoomUserState().setHeartOpen(true)
            }

            "albevo://refresh_hot" -> {
                val hotModel = JsonUtils.fromJsonOrNull(
                    message,
                    ProtocolHotModel::class.java
                ) ?: return
                // The hot value is stored in the room state before forwarding, so a listener
                // reading the state sees the new value.
                VoiceRoomModelSingle.IT.get().getRoomUserState().setHot(hotModel.hot)
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://refresh_rank_list" -> {
                val rankModel = JsonUtils.fromJsonOrNull(
                    message,
                    ProtocolRankModel::class.java
                ) ?: return
                // The stored rank list is replaced as a whole by the parsed one.
                VoiceRoomModelSingle.IT.get().getRankInfo()
                    .rankList = rankModel.rankList
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://off_public_screen" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                // The chat builder is reset and screen state is changed even when no listener is
                // bound. The listener check guards only the tip and the forward.
                singModel.getChatMessageBuilder().reset()
                singModel.getRoomUserState().setScreenEnabled(false)
                if (listener == null) return
                val operator =
                    getString(if (StringUtils.equals(message, "anchor")) R.string.anchor else R.string.manager)
                VoiceRoomModelSingle.IT.get().getChatMessageBuilder()
                    .buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.close_room_msg_tips, operator)))
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://on_public_screen" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                singModel.getChatMessageBuilder().reset()
                singModel.getRoomUserState().setScreenEnabled(true)
                if (listener == null) return
                val operator =
                    getString(if (StringUtils.equals(message, "anchor")) R.string.anchor else R.string.manager)
                singModel.getChatMessageBuilder()
                    .buildSpannableMessage(LiveSpanBuilder.highlightText(getString(R.string.open_room_msg_tips, operator)))


                // Because the screen was just cleared, the public notice and the room notice are
                // rebuilt after the tip, each only when non-empty.
                val publicNotice = RoomConfigModel.getInstance().publicNotice
                if (StringUtils.isNotEmpty(publicNotice)) {
                    singModel.getChatMessageBuilder()
                        .buildSpannableMessage(
                            LiveSpanBuilder.twoColorText(
                                getString(R.string.public_notice),
                                publicNotice
                            )
                        )
                }
                // The room notice is kept in the room detail's cover field, which edit_room_notice
                // writes.
                val notice = singModel.getRoomDetail().cover
                if (StringUtils.isNotEmpty(notice)) {
                    singModel.getChatMessageBuilder().buildSpannableMessage(
                        LiveSpanBuilder.twoColorText(
                            getString(R.string.room_notice),
                            notice
                        )
                    )
                }
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://edit_room_name" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                // The raw payload becomes the room name without parsing.
                singModel.getRoomDetail().liveName = message
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://edit_room_notice" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                // The raw payload is stored as the notice and also shown on screen with the
                // room-notice label.
                singModel.getRoomDetail().cover = message
                val screenMessage = singModel.getChatMessageBuilder()
                    .buildSpannableMessage(LiveSpanBuilder.twoColorText(getString(R.string.room_notice), message))
                listener?.onScreenMessage(screenMessage)
                listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
            }

            "albevo://clear_ghost_mic" -> {
                // Payloads that do not parse return early, so a malformed uid list changes
                // nothing.
                val mic = JsonUtils.fromJsonOrNull(
                    message,
                    ProtocolClearGhostMicModel::class.java
                ) ?: return
                // uids is comma separated, so "12,34" gives ["12", "34"]. The break means the
                // listener is told at most once, and only when the room's liveNum equals
                // mic.roomID.
                val split =
                    mic.uids.split(",".toRegex()).toTypedArray()
                for (uid in split) {
                    if (VoiceRoomModelSingle.IT.get().getRoomDetail().liveNum == mic.roomID && StringUtils.equals(
                            VoiceRoomModelSingle.IT.get().getCurrentUser().userID,
                            uid
                        )
                    ) {
                        listener?.onRecvRoomCustomMsg(cmd, message, userInfo)
                        break
                    }
                }
            }

            "albevo://followed_anchor" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                // The payload is inserted into the followed-anchor text as is.
                val screenMessage =
                    singModel.getChatMessageBuilder()
                        .buildSpannableMessage(LiveSpanBuilder.colorFollowed(getString(R.string.followed_anchor, message)))
                listener?.onScreenMessage(screenMessage)
            }

            "albevo://examine_alert" -> {
                val singModel = VoiceRoomModelSingle.IT.get()
                val protocol =
                    JsonUtils.fromJsonOrNull(message, ProtocolExamineAlertModel::class.java)
                        ?: return
                // While LiveInvitationManager reports paused, the alert goes to a new activity and
                // not to the listener. The activity opens only when the current user holds a seat;
                // otherwise the alert is dropped.
                if (LiveInvitationManager.getInstance().isPaused) {
                    val userID = VoiceRoomModelSingle.IT.get().getCurrentUser().userID
                    if (singModel.getSeatState().findSeatByUserId(userID) != null) {
                        val examineIntent = Intent(this, ExamineAlertContentActivity::class.java)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // Service context rather than from an activity.
                        examineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        examineIntent.putExtra("key_dialog_content", protocol.alertContent)
                        startActivity(examineIntent)
                    }
                    return
                }
                if (listener == null) return
                // When not paused, the listener gets the protocol's roomType and alert content
                // together with the cmd.
                listener?.onExamineAlertMessage(cmd, protocol.roomType, protocol.alertContent)
            }
        }
    }

    /**
     * Lets a bound client get this service instance, then call setListener and handleActivityPause
     * on it directly.
     */
    inner class ServiceBinder : Binder() {
        fun getService(): KaraokeRoomService {
            return this@KaraokeRoomService
        }
    }

    /**
     * Only onError, the two token callbacks and onEndLive have default bodies. Every other method
     * must be implemented by a listener.
     */
    interface KaraokeRoomListener {
        fun onError(code: Int, message: String?) {}
        fun onTokenPrivilegeWillExpire() {}
        fun onRequestToken() {}
        fun onUserJoined(uid: Int, elapsed: Int)
        fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)
        fun onRtcLeaveChannel()
        fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int)
        fun onRoomEntered()
        fun onEndLive(msg: String?, roomID: Int) {}
        fun onThirdCreateSuccess(roomId: Int)
        fun onScreenMessage(msg: MultiModel)
        fun onSEIReceived(sei: SEIEntity)
        fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo)
        fun onRoomDestroy(roomId: String)
        fun onExamineAlertMessage(cmd: String, roomType: Int, content: String)
    }

    /**
     * Used for entering an existing room. A nonzero code is ignored without telling the listener,
     * and inRoom keeps its previous value.
     */
    class EnterRoomCallback(
        private val service: KaraokeRoomService
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                service.inRoom = true
                if (service.listener != null) {
                    service.listener?.onRoomEntered()
                }
            }
        }
    }

    /**
     * Used for creating a room. On code 0 it marks the service in a room and sends onRoomEntered
     * followed by onThirdCreateSuccess. Any other code goes to onEndLive with msg and the room id.
     */
    class CreateRoomCallback(
        private val service: KaraokeRoomService,
        private val roomId: Int
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                service.inRoom = true
                if (service.listener != null) {
                    service.listener?.onRoomEntered()
                    service.listener?.onThirdCreateSuccess(roomId)
                }
            } else {
                if (service.listener != null) {
                    service.listener?.onEndLive(msg, roomId)
                }
            }
        }
    }

    /**
     * Passed to destroyRoom from handleActivityPause. When shouldTrack is false it records
     * nothing. Otherwise code 0 sends an empty detail and any other code sends a detail such as
     * "code:5, msg:timeout".
     */
    class PauseLeaveTrackCallback(
        private val shouldTrack: Boolean,
        private val roomId: Int,
        private val liveNum: Int,
        private val duration: Long
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "成功",
                        "",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            } else {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "失败",
                        "code:$code, msg:$msg",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            }
        }
    }

    /**
     * Passed to exitRoom from handleActivityPause. It has the same tracking rule as
     * PauseLeaveTrackCallback.
     */
    class PauseTrackCallback(
        private val shouldTrack: Boolean,
        private val roomId: Int,
        private val liveNum: Int,
        private val duration: Long
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "成功",
                        "",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            } else {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "失败",
                        "code:$code, msg:$msg",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            }
        }
    }

    /**
     * Passed to destroyRoom from onDestroy. It tracks the result with the values captured before
     * the model reset.
     */
    class DestroyLeaveTrackCallback(
        private val shouldTrack: Boolean,
        private val roomId: Int,
        private val liveNum: Int,
        private val duration: Long
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "成功",
                        "",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            } else {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "失败",
                        "code:$code, msg:$msg",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            }
        }
    }

    /**
     * Passed to exitRoom from onDestroy. It has the same tracking rule as the other three leave
     * callbacks.
     */
    class DestroyTrackCallback(
        private val shouldTrack: Boolean,
        private val roomId: Int,
        private val liveNum: Int,
        private val duration: Long
    ) : LiveRoomCallbacks.ResultCallback {
        override fun onResult(code: Int, msg: String) {
            if (code == 0) {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "成功",
                        "",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            } else {
                if (shouldTrack) {
                    LiveRoomTrack.trackLeaveRoomResult(
                        "失败",
                        "code:$code, msg:$msg",
                        roomId,
                        liveNum,
                        "K歌",
                        duration
                    )
                }
            }
        }
    }
}
