/*
 * Adapts the Zego engine to the AudioEngine and VoiceRoomService2 contracts. Room, seat, messaging
 * and profile work goes through RoomServiceManager, and media work goes through ZegoRTCService:
 * joining the RTC room, microphone, streams and voice effects. Most public calls hop onto the main
 * looper before touching either service, and most results and events bound for the app are
 * re-posted through runOnDelegateThread to the VoiceRoomDelegate or the caller's ResultCallback.
 * Both services report back into this object, which keeps the local seat list, the anchor set and
 * the isEnterRtc flag up to date from those callbacks. login must come before creating or entering
 * a room, because its stored user id is the identity used for the RTC join.
 */
package com.albevo.sdk.basic.live.voice.zego

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.MainThread
import com.albevo.sdk.app.storage.sp.VoiceSettings
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.live.model.base.MessageSendCallback
import com.albevo.sdk.basic.live.model.base.TXRoomInfo
import com.albevo.sdk.basic.live.model.base.TXSeatInfo
import com.albevo.sdk.basic.live.model.base.TXUserInfo
import com.albevo.sdk.basic.live.model.base.RoomModels.RoomParam
import com.albevo.sdk.basic.live.model.base.RoomModels.SeatInfo
import com.albevo.sdk.basic.live.model.base.RoomModels.TXRoomInfo2
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo
import com.albevo.sdk.basic.utils.Logger
import com.tencent.imsdk.v2.V2TIMMessage
import app.stats.EventTracker
import app.stats.RoomServiceManager
import app.stats.VoiceRoomService2
import app.rtc.callback.RtcCallbackHelper
import app.rtc.callback.RtcEventListener
import app.live.sdk.core.engine.voice.AudioEngine
import app.live.sdk.core.engine.voice.VoiceRoomDelegate
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.MessageSendCallback as MessageCallback
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.ResultCallback
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.RoomListCallback
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.UserListCallback
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.android.ModuleManager
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.constants.ZegoReverbPreset
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from sharedInstance; constructing one
 * registers it as listener of both ZegoRTCService and RoomServiceManager.
 */
class ZegoVoiceRoomImpl private constructor(private val mContext: Context) : AudioEngine(),
    VoiceRoomService2, RtcEventListener {

    companion object {
        private const val TAG = "ZegoVoiceRoomImpl"

        /**
         * The stored context is always the application context, which lives as long as the
         * process, so this static reference does not hold on to an Activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var sInstance: ZegoVoiceRoomImpl? = null
        /**
         * A position in this array is the persisted reverb index, because setVoiceReverbIndex
         * looks up reverbTypes[index]. Valid indices run from 0 to 11, index 0 means no reverb,
         * and reordering entries changes the meaning of saved settings.
         */
        private val reverbTypes = arrayOf(
            ZegoReverbPreset.NONE,
            ZegoReverbPreset.SOFT_ROOM,
            ZegoReverbPreset.LARGE_ROOM,
            ZegoReverbPreset.CONCERT_HALL,
            ZegoReverbPreset.VALLEY,
            ZegoReverbPreset.RECORDING_STUDIO,
            ZegoReverbPreset.BASEMENT,
            ZegoReverbPreset.KTV,
            ZegoReverbPreset.POPULAR,
            ZegoReverbPreset.ROCK,
            ZegoReverbPreset.VOCAL_CONCERT,
            ZegoReverbPreset.GRAMO_PHONE
        )
        /**
         * A position in this array is the persisted voice changer index, looked up as
         * changerTypes[index]. Valid indices run from 0 to 13, index 0 means no change, and
         * reordering entries changes the meaning of saved settings.
         */
        private val changerTypes = arrayOf(
            ZegoVoiceChangerPreset.NONE,
            ZegoVoiceChangerPreset.MEN_TO_CHILD,
            ZegoVoiceChangerPreset.MEN_TO_WOMEN,
            ZegoVoiceChangerPreset.WOMEN_TO_CHILD,
            ZegoVoiceChangerPreset.WOMEN_TO_MEN,
            ZegoVoiceChangerPreset.FOREIGNER,
            ZegoVoiceChangerPreset.OPTIMUS_PRIME,
            ZegoVoiceChangerPreset.ANDROID,
            ZegoVoiceChangerPreset.ETHEREAL,
            ZegoVoiceChangerPreset.MALE_MAGNETIC,
            ZegoVoiceChangerPreset.FEMALE_FRESH,
            ZegoVoiceChangerPreset.MAJOR_C,
            ZegoVoiceChangerPreset.MINOR_A,
            ZegoVoiceChangerPreset.HARMONIC_MINOR
        )

        /**
         * Creates the singleton under the companion lock on first use and keeps only the
         * applicationContext of the argument. Later calls ignore their context and return the
         * existing instance.
         */
        @Synchronized
        fun sharedInstance(context: Context) : AudioEngine {
            if (sInstance == null) {
                sInstance = ZegoVoiceRoomImpl(context.applicationContext)
            }
            return sInstance!!
        }

        /**
         * Destroys RoomServiceManager and drops the singleton, so the next sharedInstance call
         * builds a fresh instance that re-runs init and registers again. It does nothing when no
         * instance exists.
         */
        @Synchronized
        fun destroySharedInstance() {
            if (sInstance != null) {
                sInstance!!.destroy()
                sInstance = null
            }
        }
    }

    /**
     * Handler for the main looper, on which calls into ZegoRTCService and RoomServiceManager are
     * made; see runOnMainThread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the persisted listen-back, changer and reverb choices, fetched from ModuleManager on
     * first use. They outlive room exits and are reapplied by resetVoiceEffect and
     * startMicrophone.
     */
    private val voicePersistent: VoiceSettings by lazy {
        ModuleManager.getInstance().get<VoiceSettings>(VoiceSettings::class.java)
    }
    private var mDelegate: VoiceRoomDelegate? = null
    /**
     * Handler for the thread that receives delegate events and callbacks. It defaults to the main
     * looper and is replaced through setDelegateHandler.
     */
    private var mDelegateHandler = Handler(Looper.getMainLooper())
    /**
     * Room id as a decimal string, set on create or enter and reset to an empty string by
     * leaveChannel and exitRoomInternal.
     */
    private var mRoomId: String? = null
    /**
     * Local copy of the seats, filled at room creation and replaced whole by onSeatInfoListChange;
     * isOnSeat and onTRTCAnchorExit search it by user id.
     */
    private var mSeatInfoList: MutableList<SeatInfo> = arrayListOf()
    /**
     * User ids of anchors currently in the RTC room, maintained by onTRTCAnchorEnter and
     * onTRTCAnchorExit.
     */
    private val mAnchorList = HashSet<String>()
    private val mAudienceList = HashSet<String>()
    private var mTakeSeatIndex = -1
    /**
     * Set by login and used as the identity for the RTC join; logout resets it to an empty string.
     */
    private var mUserId: String? = null
    private var mUserSig: String? = null
    private var mSdkAppId = 0
    /**
     * Becomes true only after ZegoRTCService.enterRoom reports code 0, and is cleared by
     * exitRoomInternal and leaveChannel; it gates token renewal, stream playback and role
     * switches.
     */
    private var isEnterRtc = false
    private var isAnchor = false

    /**
     * Registers with the RTC service before initializing it, then initializes the room service and
     * adds this object as its listener, so events from both services arrive at the overrides
     * below.
     */
    init {
        ZegoRTCService.setDelegate(this)
        ZegoRTCService.init(mContext)
        RoomServiceManager.getInstance().init(mContext)
        RoomServiceManager.getInstance().addListener(this)
    }

    /**
     * Only reached from destroySharedInstance.
     */
    private fun destroy() {
        RoomServiceManager.getInstance().destroy()
    }

    /**
     * Clears seats, anchors and audience together so that the next room starts with no leftover
     * state.
     */
    private fun clearList() {
        mSeatInfoList.clear()
        mAnchorList.clear()
        mAudienceList.clear()
    }

    /**
     * Fetches the audience on the main thread and hands a newly mapped UserInfo list to the
     * callback on the delegate thread. A null list from the service becomes an empty result, while
     * code and msg pass through unchanged.
     */
    private fun getAudienceList(userListCallback: UserListCallback?) {
        runOnMainThread {
            RoomServiceManager.getInstance().fetchAudienceList { code, msg, list ->
                runOnDelegateThread {
                    if (userListCallback != null) {
                        val result = ArrayList<UserInfo>()
                        if (list != null) {
                            for (info in list) {
                                val userInfo = UserInfo()
                                userInfo.userId = info.userId
                                userInfo.userAvatar = info.avatarURL
                                userInfo.userName = info.userName
                                result.add(userInfo)
                            }
                        }
                        userListCallback.onResult(code, msg, result)
                    }
                }
            }
        }
    }

    /**
     * Linear search of the local seat list; a null userId never matches, so it returns false.
     */
    private fun isOnSeat(userId: String?): Boolean {
        for (seatInfo in mSeatInfoList) {
            if (userId != null && userId == seatInfo.userId) {
                return true
            }
        }
        return false
    }

    /**
     * Runs the task inline when already on the delegate handler's looper and posts it otherwise,
     * so an inline run happens ahead of tasks already waiting on that handler.
     */
    internal fun runOnDelegateThread(runnable: Runnable) {
        val handler = mDelegateHandler
        if (handler.looper == Looper.myLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    /**
     * Same inline-or-post rule as runOnDelegateThread, applied to the main looper.
     */
    private fun runOnMainThread(runnable: Runnable) {
        val handler = mMainHandler
        if (handler.looper == Looper.myLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    /**
     * Creates the room on the room service and joins the RTC room only when creation returns code
     * 0.
     */
    override fun createAndEnterRoom(roomId: Int, roomParam: RoomParam, callback: ResultCallback?) {
        runOnMainThread {
            // A zero room id is rejected with only a log entry, and callback is not invoked in
            // this case.
            if (roomId == 0) {
                Logger.warn(TAG, "create room fail. params invalid")
                return@runOnMainThread
            }
            // Stored as a decimal string; for example, 1024 becomes "1024", and later steps read
            // it from mRoomId.
            mRoomId = Integer.toString(roomId)
            clearList()
            val roomName = roomParam.roomName
            val coverUrl = roomParam.coverUrl
            val token = roomParam.token
            val needRequest = roomParam.needRequest
            var seatCount = roomParam.seatCount
            // A seat count of 0 becomes 8 seats.
            if (seatCount == 0) {
                seatCount = 8
            }
            val roomNotice = roomParam.roomNotice
            val txSeatInfoList = ArrayList<TXSeatInfo>()
            // A seat list from the caller takes priority and seatCount is then ignored; each seat
            // is added both to the list sent to the service and to mSeatInfoList.
            val seatInfoList = roomParam.seatInfoList
            if (seatInfoList != null) {
                for (seatInfo in seatInfoList) {
                    val txSeatInfo = TXSeatInfo()
                    txSeatInfo.status = seatInfo.status
                    txSeatInfo.mute = seatInfo.mute
                    txSeatInfo.user = seatInfo.userId
                    txSeatInfoList.add(txSeatInfo)
                    mSeatInfoList.add(seatInfo)
                }
            } else {
                // Builds exactly seatCount empty seats: with the default 8, i goes from 1 to 8 and
                // the loop stops once i reaches 8. A negative count skips the loop and creates no
                // seats.
                var i = 0
                if (seatCount > 0) {
                    do {
                        i++
                        txSeatInfoList.add(TXSeatInfo())
                        mSeatInfoList.add(SeatInfo())
                    } while (i < seatCount)
                }
            }
            RoomServiceManager.getInstance().createRoom(
                mRoomId, roomName, coverUrl, needRequest, roomNotice, txSeatInfoList
            ) { code, msg ->
                if (code == 0) {
                    // Joins with the id stored by login, so on this path callback receives the RTC
                    // join result rather than the create result.
                    enterTRTCRoomInner(mRoomId!!, mUserId, token, callback)
                } else {
                    // Two separate posts keep onError ahead of the callback on the delegate
                    // thread.
                    runOnDelegateThread { mDelegate?.onError(code, msg) }
                    runOnDelegateThread { callback?.onResult(code, msg) }
                }
            }
        }
    }

    /**
     * Starts the RTC exit and the server-side room destruction without waiting for either, then
     * clears the local lists at once. RTC exit errors reach only the delegate, and callback
     * carries the destroy result from the room service.
     */
    override fun destroyRoom(callback: ResultCallback?) {
        runOnMainThread {
            ZegoRTCService.exitRoom { code, msg ->
                if (code != 0) {
                    runOnDelegateThread { mDelegate?.onError(code, msg) }
                }
            }
            RoomServiceManager.getInstance().destroyRoom { code, msg ->
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
            clearList()
        }
    }

    override fun enableAudioEvaluation(enable: Boolean) {
        runOnMainThread { ZegoRTCService.enableAudioEvaluation(enable) }
    }

    /**
     * Applies ear monitoring and persists the choice so that resetVoiceEffect can restore it
     * later.
     */
    override fun enableListenBack(enable: Boolean) {
        runOnMainThread {
            ZegoRTCService.enableVoiceEarMonitor(enable)
            voicePersistent.listenBack = enable
        }
    }

    override fun enterRoom(roomId: Int, callback: ResultCallback?) {
    }

    /**
     * Starts the RTC join and the room service entry side by side. callback reports only the RTC
     * result, and a failed room service entry reaches only the delegate's onError.
     */
    override fun enterRoom4Zego(roomId: Int, token: String?, callback: ResultCallback?) {
        runOnMainThread {
            // Lists are cleared and mRoomId is set before either join starts, because both joins
            // read mRoomId.
            clearList()
            mRoomId = Integer.toString(roomId)
            enterTRTCRoomInner(
                mRoomId!!, mUserId, token
            ) { code, msg ->
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
            RoomServiceManager.getInstance().enterRoom(
                mRoomId, true
            ) { code, msg ->
                runOnMainThread {
                    if (code != 0) {
                        runOnDelegateThread { mDelegate?.onError(code, msg) }
                    }
                }
            }
        }
    }

    /**
     * Shared join step for create and enter. On code 0 it sets isEnterRtc on the delegate thread
     * before calling callback, so a callback that calls startPlayingStream or renewToken already
     * sees the flag.
     */
    private fun enterTRTCRoomInner(
        roomId: String, userId: String?, token: String?, callback: ResultCallback?
    ) {
        ZegoRTCService.enterRoom(roomId, userId, token) { code, msg ->
            runOnDelegateThread {
                if (code == 0) {
                    isEnterRtc = true
                }
                callback?.onResult(code, msg)
            }
        }
    }

    override fun exitRoom(callback: ResultCallback?) {
        runOnMainThread {
            // When the current user sits on a seat, the seat is left first and the exit runs right
            // after, without waiting for leaveSeat to call back.
            if (isOnSeat(mUserId)) {
                leaveSeat(null)
                exitRoomInternal(callback)
            } else {
                exitRoomInternal(callback)
            }
        }
    }

    override fun getAudioEffectManager4Zego(): ZegoMediaPlayer? {
        return ZegoRTCService.audioEffectManager
    }

    override fun getRoomInfoList(roomIdList: List<Int>, roomListCallback: RoomListCallback?) {

    }

    /**
     * A null id list means the whole audience, and an empty list returns without calling the
     * callback. Any other list is fetched and mapped, including customInfo, which the audience
     * path does not copy.
     */
    override fun getUserInfoList(userIdList: List<String>?, userListCallback: UserListCallback?) {
        runOnMainThread {
            if (userIdList == null) {
                getAudienceList(userListCallback)
                return@runOnMainThread
            }
            if (userIdList.isEmpty()) {
                return@runOnMainThread
            }
            RoomServiceManager.getInstance().fetchUserInfos(
                userIdList
            ) { code, msg, userInfos ->
                runOnDelegateThread {
                    if (userListCallback != null) {
                        val result = ArrayList<UserInfo>()
                        if (userInfos != null) {
                            for (info in userInfos) {
                                val userInfo = UserInfo()
                                userInfo.userId = info.userId
                                userInfo.userAvatar = info.avatarURL
                                userInfo.userName = info.userName
                                userInfo.customInfo = info.customInfo
                                result.add(userInfo)
                            }
                        }
                        userListCallback.onResult(code, msg, result)
                    }
                }
            }
        }
    }

    override fun getVoiceChangerIndex(): Int {
        return voicePersistent.changerIndex
    }

    override fun getVoiceReverbIndex(): Int {
        return voicePersistent.reverbIndex
    }

    /**
     * Reflects the room service's state rather than isEnterRtc, so the two can differ while joins
     * or exits are still running.
     */
    override fun isEnterRoom(): Boolean {
        return RoomServiceManager.getInstance().isInRoom
    }

    override fun isListenBackEnabled(): Boolean {
        return voicePersistent.listenBack
    }

    /**
     * Leaves only the RTC room; unlike exitRoomInternal it does not exit the room service, and it
     * runs on the caller's thread without hopping to the main looper.
     */
    override fun leaveChannel(roomId: Int) {
        isEnterRtc = false
        ZegoRTCService.exitRoom { code, msg ->
            if (code != 0) {
                runOnDelegateThread { mDelegate?.onError(code, msg) }
            }
        }
        clearList()
        mRoomId = ""
    }

    /**
     * Invalid input is reported with code -1 directly from the main thread instead of through the
     * delegate handler.
     */
    override fun login(sdkAppId: Int, userId: String, userSig: String, callback: ResultCallback?) {
        runOnMainThread {
            if (sdkAppId == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
                Logger.warn(TAG, "start login fail. params invalid.")
                callback?.onResult(-1, "登录失败，参数有误")
                return@runOnMainThread
            }
            // Credentials are stored before the room service confirms the login, so mUserId is set
            // even if that login then fails.
            mSdkAppId = sdkAppId
            mUserId = userId
            mUserSig = userSig
            RoomServiceManager.getInstance().login(
                sdkAppId, userId, userSig
            ) { code, msg -> runOnDelegateThread { callback?.onResult(code, msg) } }
        }
    }

    /**
     * Clears the stored credentials at once, before the room service logout completes.
     */
    override fun logout(callback: ResultCallback?) {
        runOnMainThread {
            mSdkAppId = 0
            mUserId = ""
            mUserSig = ""
            RoomServiceManager.getInstance().logout { code, msg ->
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
        }
    }

    override fun muteAllRemoteAudio(mute: Boolean) {
        runOnMainThread {
            ZegoRTCService.muteAllRemoteAudio(mute)
        }
    }

    override fun muteLocalAudio(mute: Boolean) {
        runOnMainThread {
            ZegoRTCService.muteLocalAudio(mute)
        }
    }

    override fun muteRemoteAudio(userId: String, mute: Boolean) {
        runOnMainThread {
            ZegoRTCService.muteRemoteAudio(userId, mute)
        }
    }

    /**
     * This and the following forwarding events go to the delegate on the delegate thread and are
     * dropped when no delegate is set.
     */
    override fun onConnectionRecovery() {
        runOnDelegateThread { mDelegate?.onConnectionRecovery() }
    }

    override fun onError(errorCode: Int, errorMsg: String) {
        runOnDelegateThread { mDelegate?.onError(errorCode, errorMsg) }
    }

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        runOnDelegateThread { mDelegate?.onRecvNewMessage(msg) }
    }

    /**
     * Converts the service user into the public UserInfo shape before notifying the delegate;
     * onRoomAudienceLeave does the same for exits.
     */
    override fun onRoomAudienceEnter(txUserInfo: TXUserInfo) {
        runOnDelegateThread {
            val userInfo = UserInfo()
            userInfo.userId = txUserInfo.userId
            userInfo.userName = txUserInfo.userName
            userInfo.userAvatar = txUserInfo.avatarURL
            mDelegate?.onAudienceEnter(userInfo)
        }
    }

    override fun onRoomAudienceLeave(txUserInfo: TXUserInfo) {
        runOnDelegateThread {
            val userInfo = UserInfo()
            userInfo.userId = txUserInfo.userId
            userInfo.userName = txUserInfo.userName
            userInfo.userAvatar = txUserInfo.avatarURL
            mDelegate?.onAudienceExit(userInfo)
        }
    }

    /**
     * Exits locally first and then tells the delegate, both scheduled from the main thread;
     * exitRoom gets a null callback, so no result of that exit is reported.
     */
    override fun onRoomDestroy(roomId: String) {
        runOnMainThread {
            exitRoom(null)
            runOnDelegateThread { mDelegate?.onRoomDestroy(roomId) }
        }
    }

    /**
     * Builds the public room info, taking roomId from the stored id with 0 passed to
     * StringUtils.toInt as the fallback.
     */
    override fun onRoomInfoChange(txRoomInfo: TXRoomInfo) {
        runOnDelegateThread {
            val roomInfo = TXRoomInfo2()
            roomInfo.roomName = txRoomInfo.roomName
            roomInfo.roomId = StringUtils.toInt(mRoomId, 0)
            roomInfo.ownerId = txRoomInfo.ownerId
            roomInfo.ownerName = txRoomInfo.ownerName
            roomInfo.coverUrl = txRoomInfo.cover
            roomInfo.memberCount = txRoomInfo.memberCount
            // needRequest is a nullable number and maps to true only when it equals 1, so null, 0
            // or any other value gives false.
            roomInfo.needRequest = (txRoomInfo.needRequest != null
                    && txRoomInfo.needRequest == 1)
            roomInfo.notification = txRoomInfo.notification
            mDelegate?.onRoomInfoChange(roomInfo)
        }
    }

    override fun onRoomRecvRoomCustomMsg(
        roomId: String, cmd: String, message: String, txUserInfo: TXUserInfo
    ) {
        // Returning early without a delegate also skips the debug tracking below.
        if (mDelegate == null) {
            return
        }
        runOnDelegateThread {
            val userInfo = UserInfo()
            userInfo.userId = txUserInfo.userId
            userInfo.userName = txUserInfo.userName
            userInfo.userAvatar = txUserInfo.avatarURL
            mDelegate?.onRecvRoomCustomMsg(cmd, message, userInfo)
            // The delegate has already been notified when the JSON report is built, and any
            // exception from building or sending that report is ignored.
            try {
                val json = JSONObject()
                json.put("roomId", roomId)
                json.put("cmd", cmd)
                json.put("message", message)
                json.put("userInfo", txUserInfo.toString())
                TrackReporter.trackLiveDebug(
                    "TRTCVoiceRoomImpl", null, "onRoomRecvRoomCustomMsg", json
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun onRoomRecvRoomTextMsg(roomId: String, message: String, txUserInfo: TXUserInfo) {
        if (mDelegate == null) {
            return
        }
        runOnDelegateThread {
            val userInfo = UserInfo()
            userInfo.userId = txUserInfo.userId
            userInfo.userName = txUserInfo.userName
            userInfo.userAvatar = txUserInfo.avatarURL
            mDelegate?.onRecvRoomTextMsg(message, userInfo)
        }
    }

    override fun onSeatClose(index: Int, isClose: Boolean) {
        // do nothing
    }

    /**
     * Replaces mSeatInfoList with a new list instead of changing the old one in place, so code
     * still holding the previous list keeps a consistent snapshot.
     */
    override fun onSeatInfoListChange(seatInfoList: List<TXSeatInfo>) {
        runOnDelegateThread {
            val seatInfos: MutableList<SeatInfo> = ArrayList()
            for (txSeatInfo in seatInfoList) {
                val seatInfo = SeatInfo()
                seatInfo.userId = txSeatInfo.user
                seatInfo.mute = txSeatInfo.mute
                seatInfo.status = txSeatInfo.status
                seatInfos.add(seatInfo)
            }
            mSeatInfoList = seatInfos
            mDelegate?.onSeatInfoUpdate(seatInfos)
        }
    }

    override fun onSeatLeave(index: Int, user: TXUserInfo) {
        // do nothing
    }

    override fun onSeatMute(index: Int, isMute: Boolean) {
        // do nothing
    }

    override fun onSeatTake(index: Int, user: TXUserInfo) {
        // do nothing
    }

    /**
     * Records the anchor on the calling thread and notifies the delegate on the delegate thread.
     */
    override fun onTRTCAnchorEnter(userId: String) {
        mAnchorList.add(userId)
        runOnDelegateThread { mDelegate?.onTRTCAnchorEnter(userId) }
    }

    override fun onTRTCAnchorExit(userId: String) {
        // In anchor mode, a departing RTC anchor who still holds a seat has that seat kicked. For
        // seats [a, b, c] and userId b, the scan stops at index 1 and kickSeat(1, null) is called;
        // only the first match is handled.
        if (RoomServiceManager.getInstance().isAnchorMode) {
            var index = -1
            var i = 0
            val count = mSeatInfoList.size
            while (i < count) {
                if (userId == mSeatInfoList[i].userId) {
                    index = i
                    break
                }
                i++
            }
            if (index != -1) {
                kickSeat(index, null)
            }
        }
        // The delegate notification is scheduled before the id leaves mAnchorList.
        runOnDelegateThread { mDelegate?.onTRTCAnchorExit(userId) }
        mAnchorList.remove(userId)
    }

    override fun onTRTCAudioAvailable(userId: String, available: Boolean) {
        // do nothing
    }

    override fun onTokenPrivilegeWillExpire() {
        runOnDelegateThread { mDelegate?.onTokenPrivilegeWillExpire() }
    }

    override fun onUserVoiceEnd() {
        runOnDelegateThread { mDelegate?.onUserVoiceEnd() }
    }

    /**
     * Null or empty volume lists are dropped on the delegate thread, so the delegate only sees
     * updates that have at least one entry.
     */
    override fun onUserVoiceVolume(userVolumes: List<RTCVolumeInfo>?, totalVolume: Int) {
        runOnDelegateThread {
            if (userVolumes == null || userVolumes.isEmpty()) {
                return@runOnDelegateThread
            }
            mDelegate?.onUserVolumeUpdate(userVolumes)
        }
    }

    /**
     * Renews only while joined to RTC, so a renewal that arrives before a successful join is
     * discarded.
     */
    override fun renewToken(zegoToken: String) {
        if (isEnterRtc) {
            ZegoRTCService.renewToken(zegoToken)
        }
    }

    /**
     * Reapplies the persisted listen-back, changer and reverb values to the engine; each setter
     * also writes the same value back to VoiceSettings.
     */
    override fun resetVoiceEffect() {
        enableListenBack(isListenBackEnabled())
        setVoiceChangerIndex(getVoiceChangerIndex())
        setVoiceReverbIndex(getVoiceReverbIndex())
    }

    /**
     * Sends through the room service, then reports the command and message for debug tracking and
     * ignores any exception from that report.
     */
    override fun sendRoomCustomMsg(cmd: String, message: String, callback: ResultCallback?) {
        runOnMainThread {
            RoomServiceManager.getInstance().sendRoomCustomMsg(
                cmd, message
            ) { code, msg -> runOnDelegateThread { callback?.onResult(code, msg) } }
            try {
                val json = JSONObject()
                json.put("cmd", cmd)
                json.put("message", message)
                TrackReporter.trackLiveDebug("TRTCVoiceRoomImpl", null, "sendRoomCustomMsg", json)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * The final result reaches messageCallback on the delegate thread, but onProgress is forwarded
     * directly on whichever thread the room service calls it.
     */
    override fun sendRoomImageMsg(path: String, data: String, messageCallback: MessageCallback?) {
        runOnMainThread {
            RoomServiceManager.getInstance().sendRoomImageMsg(path, data, object :
                MessageSendCallback {
                override fun onCallback(code: Int, msg: String, message: V2TIMMessage) {
                    runOnDelegateThread {
                        messageCallback?.onCallback(code, msg, message)
                    }

                }

                override fun onProgress(progress: Int) {
                    messageCallback?.onProgress(progress)
                }
            }
            )
        }
    }

    /**
     * Unlike most methods here it does not hop to the main thread, so callers must already be on
     * it. It returns the room service's value at once, and the send result arrives later through
     * callback.
     */
    @MainThread
    override fun sendRoomTextMsg(message: String, callback: ResultCallback?): String? {
        return RoomServiceManager.getInstance().sendRoomTextMsg(
            message
        ) { code, msg ->
            runOnDelegateThread { callback?.onResult(code, msg) }
        }
    }

    override fun setAudioCaptureVolume(volume: Int) {
        runOnMainThread { ZegoRTCService.setAudioCaptureVolume(volume) }
    }

    override fun setAudioPlayoutVolume(volume: Int) {
        runOnMainThread { ZegoRTCService.setAudioPlayoutVolume(volume) }
    }

    override fun setAudioQuality(quality: Int) {
        runOnMainThread { ZegoRTCService.setAudioQuality(quality) }
    }

    /**
     * Setting null detaches this object from ZegoRTCService, and setting any delegate attaches it
     * again.
     */
    override fun setDelegate(delegate: VoiceRoomDelegate?) {
        mDelegate = delegate
        ZegoRTCService.setDelegate(if(delegate == null) null else this)
    }

    /**
     * Applies to tasks scheduled after this call; tasks already posted to the old handler still
     * run there.
     */
    override fun setDelegateHandler(handler: Handler) {
        mDelegateHandler = handler
    }

    override fun setSelfProfile(
        userName: String?, avatarURL: String?, location: String?, customInfo: String?, callback: ResultCallback?
    ) {
        runOnMainThread {
            RoomServiceManager.getInstance().setSelfProfile(
                userName, avatarURL, location, customInfo
            ) { code, msg ->
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
        }
    }

    override fun setSpeaker(useSpeaker: Boolean) {
        runOnMainThread { ZegoRTCService.setSpeaker(useSpeaker) }
    }

    /**
     * Persists the index first and then applies it on the main thread. The index must lie within 0
     * to 13, because changerTypes[index] throws otherwise, and an out-of-range value is already
     * saved before the lookup fails.
     */
    override fun setVoiceChangerIndex(index: Int) {
        voicePersistent.changerIndex = index
        runOnMainThread { ZegoRTCService.setVoiceChangerPreset(changerTypes[index].value()) }
    }

    /**
     * Persists the index first and then applies it on the main thread. The index must lie within 0
     * to 11, because reverbTypes[index] throws otherwise, and an out-of-range value is already
     * saved before the lookup fails.
     */
    override fun setVoiceReverbIndex(index: Int) {
        voicePersistent.reverbIndex = index
        runOnMainThread { ZegoRTCService.setReverbPreset(reverbTypes[index].value()) }
    }

    /**
     * Starts capture and then reapplies the saved changer and reverb, so a freshly started
     * microphone uses the persisted effects.
     */
    override fun startMicrophone() {
        runOnMainThread {
            ZegoRTCService.startMicrophone()
            setVoiceChangerIndex(getVoiceChangerIndex())
            setVoiceReverbIndex(getVoiceReverbIndex())
        }
    }

    /**
     * Calls are ignored until the RTC join has succeeded, and stopPlayingStream follows the same
     * rule.
     */
    override fun startPlayingStream(uid: String?) {
        if (isEnterRtc) {
            ZegoRTCService.startPlayingStream(uid)
        }
    }

    override fun stopMicrophone() {
        runOnMainThread { ZegoRTCService.stopMicrophone() }
    }

    override fun stopPlayingStream(uid: String?) {
        if (isEnterRtc) {
            ZegoRTCService.stopPlayingStream(uid)
        }
    }

    /**
     * Records the role even when not yet in RTC but touches the engine only once joined, setting
     * audio quality 0 before switching.
     */
    override fun switchToAnchor() {
        runOnMainThread {
            isAnchor = true
            if (isEnterRtc) {
                ZegoRTCService.setAudioQuality(0)
                ZegoRTCService.switchToAnchor()
            }
        }
    }

    /**
     * Only when joined to RTC, reapplies the saved voice effects before switching to audience.
     */
    override fun switchToAudience() {
        runOnMainThread {
            isAnchor = false
            if (isEnterRtc) {
                resetVoiceEffect()
                ZegoRTCService.switchToAudience()
            }
        }
    }

    override fun pickSeat(seatIndex: Int, userId: String, callback: ResultCallback?) { }

    override fun kickSeat(seatIndex: Int, callback: ResultCallback?) { }

    /**
     * Clears isEnterRtc first so that token renewal and stream calls stop at once, then starts the
     * RTC exit and the room service exit without waiting for either. RTC errors reach only the
     * delegate, callback carries the room service's exit result, and local lists and mRoomId are
     * reset at once.
     */
    private fun exitRoomInternal(callback: ResultCallback?) {
        isEnterRtc = false
        ZegoRTCService.exitRoom { code, msg ->
            if (code != 0) {
                runOnDelegateThread { mDelegate?.onError(code, msg) }
            }
        }
        RoomServiceManager.getInstance().exitRoom({ code, msg ->
            runOnDelegateThread { callback?.onResult(code, msg) }
        }, true)
        clearList()
        mRoomId = ""
    }

    override fun closeSeat(seatIndex: Int, isClose: Boolean, callback: ResultCallback?) { }

    override fun enterSeat(seatIndex: Int, callback: ResultCallback?) { }

    override fun leaveSeat(callback: ResultCallback?) { }

    override fun modifyNotice(notice: String, callback: ResultCallback?) { }

    override fun muteSeat(seatIndex: Int, mute: Boolean, callback: ResultCallback?) { }

    /**
     * Forwards the level, upload and download values, together with this instance, to
     * RtcCallbackHelper.notifyVolume.
     */
    override fun onNetworkQuality(level: Int, upload: Int, download: Int) {
        RtcCallbackHelper.notifyVolume(this, level, upload, download)
    }

    /**
     * Hands room custom messages received on the RTC listener path to
     * EventTracker.reportUserEvent.
     */
    override fun onRecvRoomCustomMsg(roomId: String, cmd: String, info: TXUserInfo?) {
        EventTracker.reportUserEvent(this, roomId, cmd, info)
    }

    override fun acceptInvitation(
        id: String, callback: ResultCallback?
    ) { }

    override fun cancelInvitation(
        id: String, callback: ResultCallback?
    ) { }

    override fun onInvitationCancelled(id: String, inviter: String) { }

    override fun onInviteeAccepted(id: String, invitee: String) { }

    override fun onInviteeRejected(id: String, invitee: String) { }

    override fun onReceiveNewInvitation(id: String, inviter: String, cmd: String, content: String) { }

    override fun rejectInvitation(id: String, callback: ResultCallback?) { }

    override fun sendInvitation(
        cmd: String, userId: String, content: String, callback: ResultCallback?
    ): String { return "" }
}
