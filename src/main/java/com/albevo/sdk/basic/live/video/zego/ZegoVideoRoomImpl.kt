/*
 * Bridges an app-level live-room API to a chat/room service (RoomServiceManager) and to an RTC
 * engine reached through RtcContext. Room, login, profile and message calls hop onto the main
 * thread, call the service, and send each result back through the delegate handler. Service events
 * come in through the VoiceRoomService2 callbacks, are turned into RoomModels types and are passed
 * to the LiveRoomListener delegate on that same handler. RTC engine events reach liveCallback only
 * between joinChannel, which registers it, and leaveChannel, which removes it. A single
 * process-wide instance is created by sharedInstance and released by destroySharedInstance.
 */
package com.albevo.sdk.basic.live.video.zego

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.annotation.MainThread

import com.albevo.sdk.app.karaok.protocol.SignalDispatcher
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.basic.live.model.base.MessageSendCallback
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.model.base.TXRoomInfo
import com.albevo.sdk.basic.live.model.base.TXSeatInfo
import com.albevo.sdk.basic.live.model.base.TXUserInfo
import com.albevo.sdk.basic.live.model.base.TrtcLogger
import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo
import com.tencent.imsdk.v2.V2TIMMessage

import app.account.UserSession
import app.live.room.LiveRoomCallbacks
import app.live.room.LiveRoomListener
import app.live.room.LiveRoomManager
import app.rtc.engine.RtcEngine
import app.rtc.listener.RtcEventListener
import app.stats.RoomServiceManager
import app.stats.VoiceRoomService2

import com.albevo.sdk.basic.utils.StringUtils

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.constants.ZegoReverbPreset
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset
import im.zego.zegoexpress.entity.ZegoCanvas

import org.json.JSONObject

/**
 * The constructor is private, so instances come only from sharedInstance, which passes the
 * application context. The init block registers this object as a RoomServiceManager listener, so
 * service events can reach it as soon as it is built.
 */
class ZegoVideoRoomImpl private constructor(private val mContext: Context) : LiveRoomManager(),
    VoiceRoomService2 {
    /**
     * Holds the client role to apply on the next joinChannel, or right away while in the channel.
     * leaveChannel sets it back to false.
     */
    private var isAnchor = false
    private var mDelegate: LiveRoomListener? = null
    private var mRoomId: String? = null
    /**
     * Decides the thread for results and delegate calls. It can be replaced, or set to null,
     * through setDelegateHandler. When it is null, runOnDelegateThread runs the work inline on the
     * calling thread.
     */
    private var mDelegateHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Bound to the main looper for the object's whole life. Service calls are issued through it.
     */
    private val mMainHandler: Handler = Handler(Looper.getMainLooper())
    private var isListenBackEnabled = true
    private var mSdkAppId = 0
    private var mUserId: String? = null
    private var mUserSig: String? = null
    private var isLocalMute = false
    /**
     * Set as soon as joinChannel has issued the join and cleared by leaveChannel. It does not wait
     * for onJoinChannelSuccess. It gates setupRemoteVideo and the role changes made in
     * switchToAnchor and switchToAudience.
     */
    private var isEnterRtc = false
    /**
     * setVoiceReverbIndex uses the position in this 12-entry array as the index, so the order of
     * the entries is part of the public index contract.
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
     * 14 entries, so setVoiceChangerIndex accepts 0..13. Any other index throws
     * ArrayIndexOutOfBoundsException, and index 0 is NONE.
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
     * Records the last index that was applied successfully. It is updated only after the engine
     * call returns, so an out-of-range index leaves it unchanged.
     */
    private var voiceReverbIndex = 0
    private var voiceChangerIndex = 0
    /**
     * RTC engine listener. It is registered in joinChannel and removed in leaveChannel. Most
     * events are forwarded to mDelegate on the engine's calling thread, not through the delegate
     * handler.
     */
    private val liveCallback = object : RtcEventListener {

        private fun zegoRtcEngine(): ZegoExpressEngine {
            return RtcContext.zegoRtcEngine
        }

        override fun onPlayerRecvSEI(streamID: String, data: ByteArray) {
        }

        override fun onRequestToken() {
            if (mDelegate != null) {
                mDelegate!!.onRequestToken()
            }
        }

        // The new token is not passed on. The delegate is only told that the privilege will
        // expire.
        override fun onTokenPrivilegeWillExpire(token: String) {
            if (mDelegate != null) {
                mDelegate!!.onTokenPrivilegeWillExpire()
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            if (mDelegate != null) {
                mDelegate!!.onUserJoined(uid, elapsed)
            }
        }

        // Loads the engine library, then stops playing the stream whose ID is the uid's decimal
        // text. For example, uid 42 stops stream "42". The delegate is not told.
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            RtcContext.loadLibrary()
            zegoRtcEngine().stopPlayingStream(uid.toString())
        }

        override fun onUserVoiceVolume(userVolumes: List<RTCVolumeInfo>, totalVolume: Int) {
            super.onUserVoiceVolume(userVolumes, totalVolume)
        }

        // Calls the base implementation first, then forwards the event to the delegate.
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            if (mDelegate != null) {
                mDelegate!!.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onLeaveChannel() {
            if (mDelegate != null) {
                mDelegate!!.onRtcLeaveChannel()
            }
        }

        override fun onAudioMixingStateChanged(state: Int, reason: String) {
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        }

    }

    /**
     * Unmuting works by restoring the capture volume to 100, not by restarting capture. The effect
     * reset that follows also sets reverb and voice changer back to index 0, so any earlier effect
     * choice is lost.
     */
    override fun startMicrophone() {
        runOnMainThread {
            rtcEngine().setCaptureVolume(100)
            resetVoiceEffect()
        }
    }

    /**
     * Muting sets the capture volume to 0 and leaves the voice effects as they are.
     */
    override fun stopMicrophone() {
        runOnMainThread {
            rtcEngine().setCaptureVolume(0)
        }
    }

    override fun sendRoomImageMsg(
        path: String,
        data: String,
        callback: LiveRoomCallbacks.MessageSendCallback?
    ) {
        // The final result is sent to the delegate thread. onProgress, by contrast, runs on
        // whatever thread the service reports progress from.
        runOnMainThread(Runnable {
            TrtcLogger.logVerbose(TAG, "sendRoomImageMsg")
            RoomServiceManager.getInstance().sendRoomImageMsg(
                path,
                data,
                object : MessageSendCallback {
                    override fun onCallback(code: Int, msg: String, v2TIMMessage: V2TIMMessage) {
                        runOnDelegateThread(Runnable {
                            callback?.onCallback(
                                code,
                                msg,
                                v2TIMMessage
                            )
                        })
                    }

                    override fun onProgress(progress: Int) {
                        callback?.onProgress(progress)
                    }


                }
            )
        })

    }

    /**
     * The result from the service is logged and then sent back through the delegate handler. A
     * null callback is allowed.
     */
    override fun destroyRoom(callback: LiveRoomCallbacks.ResultCallback?) {
        runOnMainThread {
            TrtcLogger.logVerbose(TAG, "start destroy room service.")
            RoomServiceManager.getInstance().destroyRoom { code, msg ->
                TrtcLogger.logVerbose(
                    TAG,
                    "destroy room finish, code:$code msg:$msg"
                )
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
        }

    }

    override fun login(
        sdkAppId: Int, userId: String, userSig: String,
        callback: LiveRoomCallbacks.ResultCallback?
    ) {
        runOnMainThread {
            TrtcLogger.logVerbose(
                TAG,
                "start login, sdkAppId:" + sdkAppId + " userId:" + userId + " sign is empty:" + TextUtils.isEmpty(
                    userSig
                )
            )
            // Fails when the app ID is 0 or when the user ID or signature is empty. The -1 result
            // is delivered inline on the main thread, not through the delegate handler, and the
            // stored credentials stay as they were.
            if (sdkAppId == 0 || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
                TrtcLogger.logInfo(TAG, "start login fail. params invalid.")
                callback?.onResult(-1, "登录失败，参数有误")
                return@runOnMainThread
            }
            // The credentials are stored before the service answers, so they are kept even if the
            // login fails.
            mSdkAppId = sdkAppId
            mUserId = userId
            mUserSig = userSig
            TrtcLogger.logVerbose(TAG, "start login room service")
            RoomServiceManager.getInstance().login(sdkAppId, userId, userSig) { code, msg ->
                runOnDelegateThread {
                    callback?.onResult(code, msg)
                }
            }
        }
    }

    override fun logout(callback: LiveRoomCallbacks.ResultCallback?) {
        runOnMainThread {
            TrtcLogger.logVerbose(TAG, "start logout")
            // The stored credentials are cleared right away, before the service confirms the
            // logout.
            mSdkAppId = 0
            mUserId = ""
            mUserSig = ""
            TrtcLogger.logVerbose(TAG, "start logout room service")
            RoomServiceManager.getInstance().logout { code, msg ->
                TrtcLogger.logVerbose(
                    TAG,
                    "logout room service finish, code:$code msg:$msg"
                )
                runOnDelegateThread { callback?.onResult(code, msg) }
            }
        }
    }

    override fun setSelfProfile(
        userName: String,
        avatarURL: String,
        location: String,
        msgUserInfoExt: String,
        callback: LiveRoomCallbacks.ResultCallback?
    ) {
        runOnMainThread {
            TrtcLogger.logVerbose(
                TAG,
                "set profile, user name:$userName avatar url:$avatarURL"
            )
            RoomServiceManager.getInstance().setSelfProfile(userName, avatarURL, location, msgUserInfoExt) { code, msg ->
                TrtcLogger.logVerbose(
                    TAG,
                    "set profile finish, code:$code msg:$msg"
                )
                runOnDelegateThread {
                    callback?.onResult(
                        code,
                        msg
                    )
                }
            }
        }
    }

    /**
     * Both branches go through the capture-volume helpers. Unmuting therefore also resets the
     * voice effects.
     */
    override fun muteLocalAudio(isMute: Boolean) {
        if (isMute) {
            stopMicrophone()
        } else {
            startMicrophone()
        }
    }

    /**
     * Runs on the caller's thread with no main-thread hop, so callers must already be on the main
     * thread. It returns the service's synchronous result, while the callback later arrives
     * through the delegate handler.
     */
    @MainThread
    override fun sendRoomTextMsg(message: String, callback: LiveRoomCallbacks.ResultCallback?): String? {
        return RoomServiceManager.getInstance().sendRoomTextMsg(message) { code: Int, msg: String ->
            runOnDelegateThread(Runnable {callback?.onResult(code, msg)})
        }

    }

    override fun sendRoomCustomMsg(
        cmd: String,
        message: String,
        callback: LiveRoomCallbacks.ResultCallback?
    ) {
        runOnMainThread(Runnable {
            TrtcLogger.logVerbose(TAG, "sendRoomCustomMsg")
            RoomServiceManager.getInstance().sendRoomCustomMsg(cmd, message) { code, msg ->
                runOnDelegateThread(Runnable { callback?.onResult(code, msg) })
            }
            // Tracking happens right after the send is issued and does not wait for its result.
            // Any failure while building or reporting the JSON is swallowed.
            try {
                val data = JSONObject()
                data.put("cmd", cmd)
                data.put("message", message)
                TrackReporter.trackLiveDebug("AgoraVideoRoomImpl", null, "sendRoomCustomMsg", data)
            } catch (ignore: Exception) {
            }
        })

    }

    override fun createAndEnterRoom(
        roomId: Int, roomParam: RoomModels.RoomParam?,
        callback: LiveRoomCallbacks.ResultCallback?
    ) {
        runOnMainThread(Runnable {
            TrtcLogger.logVerbose(TAG, "create room, room id:$roomId info:$roomParam")
            // A room ID of 0 only logs and returns. Neither the callback nor the delegate is
            // called, and mRoomId stays as it was.
            if (roomId == 0) {
                TrtcLogger.logInfo(TAG, "create room fail. params invalid")
                return@Runnable
            }
            mRoomId = roomId.toString()
            val roomName: String = roomParam?.roomName ?: ""
            val cover: String = roomParam?.coverUrl ?: ""
            val notice: String = roomParam?.roomNotice ?: ""
            val needRequest = roomParam?.needRequest ?: false
            // The room is created with an empty seat list. A null roomParam becomes empty strings
            // and needRequest false.
            RoomServiceManager.getInstance().createRoom(
                mRoomId, roomName, cover, needRequest, notice,
                ArrayList<TXSeatInfo>()
            ) { code, msg ->
                TrtcLogger.logVerbose(
                    TAG,
                    "create room in service, code:$code msg:$msg"
                )
                // On failure both onError and the callback are posted, in that order. On success
                // only the callback is posted.
                if (code != 0) {
                    runOnDelegateThread(Runnable {
                        if (mDelegate != null) {
                            mDelegate!!.onError(code, msg)
                        }
                    })
                }
                runOnDelegateThread(Runnable {
                    callback?.onResult(code, msg)
                })
            }
        })

    }

    override fun enterRoom(roomId: Int, callback: LiveRoomCallbacks.ResultCallback?) {

        runOnMainThread(Runnable {
            mRoomId = roomId.toString()
            TrtcLogger.logVerbose(TAG, "start enter room, room id:$roomId")
            // mRoomId is set before the service replies, so it holds the new room ID even if
            // entering fails.
            RoomServiceManager.getInstance().enterRoom(mRoomId, false) { code, msg ->
                TrtcLogger.logVerbose(
                    TAG,
                    "enter room service finish, room id:" + roomId + " code:" + code + " msg:" + msg
                )
                runOnMainThread(Runnable {
                    // On failure only the delegate's onError runs and the callback is never
                    // called. On success only the callback runs.
                    if (code != 0) {
                        runOnDelegateThread(Runnable {
                            if (mDelegate != null) {
                                mDelegate!!.onError(code, msg)
                            }
                        })
                    } else {
                        runOnDelegateThread(Runnable {
                            callback?.onResult(code, msg)
                        })
                    }
                })
            }
        })

    }

    /**
     * A call made on the main thread runs inline. onRoomDestroy relies on this so the exit is
     * issued before the delegate learns of the destroy.
     */
    override fun exitRoom(callback: LiveRoomCallbacks.ResultCallback?, quitGroup: Boolean) {
        runOnMainThread(Runnable {
            TrtcLogger.logVerbose(TAG, "start exit room.")
            exitRoomInternal(callback, quitGroup)
        })
    }

    override fun enableListenBack(enable: Boolean) {
        runOnMainThread(Runnable {
        })
    }

    override fun isListenBackEnabled(): Boolean {
        return isListenBackEnabled
    }

    /**
     * Runs on the caller's thread. Unlike the room calls, it is not moved to the main thread.
     */
    override fun renewToken(token: String) {
        rtcEngine().renewToken(token)
    }

    /**
     * Applies the in-ear monitoring setting on the engine first. The stored flag, read by
     * isListenBackEnabled, changes only if that call returns normally.
     */
    override fun setListenBackEnabled(enabled: Boolean) {
        RtcContext.rtcEngine().enableInEarMonitoring(enabled)
        isListenBackEnabled = enabled
    }

    override fun setVoiceReverbIndex(index: Int) {
        // The index must be 0..11, or the array access throws. Index 0 is NONE.
        RtcContext.rtcEngine().setAudioReverbPreset(reverbTypes[index].value())
        voiceReverbIndex = index
    }

    override fun getVoiceReverbIndex(): Int {
        return voiceReverbIndex
    }

    /**
     * Same pattern as the reverb setter: the array lookup happens first, and the stored index
     * changes only when the lookup and the engine call succeed.
     */
    override fun setVoiceChangerIndex(index: Int) {
        RtcContext.rtcEngine().setAudioEffectPreset(changerTypes[index].value())
        voiceChangerIndex = index
    }

    override fun getVoiceChangerIndex(): Int {
        return voiceChangerIndex
    }

    // 内部实现
    private fun exitRoomInternal(callback: LiveRoomCallbacks.ResultCallback?, quitGroup: Boolean) {
        TrtcLogger.logVerbose(TAG, "start exit room service.")
        // The exit is asynchronous. The result is logged and then sent through the delegate
        // handler.
        RoomServiceManager.getInstance().exitRoom({ code, msg ->
            TrtcLogger.logVerbose(
                TAG,
                "exit room finish, code:$code msg:$msg"
            )
            runOnDelegateThread { callback?.onResult(code, msg) }
        }, quitGroup)
        // Cleared as soon as the exit is requested, before the service result arrives. Later
        // onRoomInfoChange events derive roomId from this cleared value.
        mRoomId = ""
    }

    private fun destroy() {
        RoomServiceManager.getInstance().destroy()
    }

    /**
     * The delegate may be null. Every forwarding path checks for null before calling it.
     */
    override fun setDelegate(delegate: LiveRoomListener?) {
        mDelegate = delegate
    }

    /**
     * Passing null makes later results and delegate calls run inline on whatever thread produced
     * them.
     */
    override fun setDelegateHandler(handler: Handler?) {
        mDelegateHandler = handler
    }

    private fun rtcEngine(): RtcEngine {
        return RtcContext.rtcEngine()
    }


    override fun onRecvNewMessage(msg: V2TIMMessage) {
        runOnDelegateThread(Runnable {
                if (mDelegate != null) {
                    mDelegate!!.onRecvNewMessage(msg)
                }
            }
        )
    }

    override fun onRecvRoomCustomMsg(
        roomId: String,
        message: String,
        userInfo: TXUserInfo
    ) {
        // Custom room messages go to SignalDispatcher whether or not a delegate is set.
        runOnDelegateThread(Runnable {
            SignalDispatcher.dispatchSignal(
                roomId,
                message,
                userInfo
            )
        })
    }

    override fun onRoomRecvRoomCustomMsg(
        roomId: String,
        cmd: String,
        message: String,
        userInfo: TXUserInfo
    ) {
        // With no delegate, the message is dropped early and the debug tracking below does not
        // happen either.
        if (mDelegate == null) {
            return
        }
        runOnDelegateThread(
            Runnable {
                // Checked again because the delegate can change between posting and running.
                // Tracking still runs if it became null in that time.
                if (mDelegate != null) {
                    val sender = RoomModels.UserInfo()
                    sender.userId = userInfo.userId
                    sender.userName = userInfo.userName
                    sender.userAvatar = userInfo.avatarURL
                    mDelegate!!.onRecvRoomCustomMsg(cmd, message, sender)
                }
                try {
                    val data = JSONObject()
                    data.put("roomId", roomId)
                    data.put("cmd", cmd)
                    data.put("message", message)
                    data.put("userInfo", userInfo.toString())
                    TrackReporter.trackLiveDebug(
                        "AgoraVideoRoomImpl",
                        null,
                        "onRoomRecvRoomCustomMsg",
                        data
                    )
                } catch (ignore: Exception) {
                }
            }
        )
    }

    override fun onRoomRecvRoomTextMsg(
        roomId: String,
        message: String,
        userInfo: TXUserInfo
    ) {
        if (mDelegate == null) {
            return
        }
        runOnDelegateThread(
            Runnable {
                if (mDelegate != null) {
                    // The conversion copies only ID, name and avatar. customInfo is copied only in
                    // getUserInfoList.
                    val sender = RoomModels.UserInfo()
                    sender.userId = userInfo.userId
                    sender.userName = userInfo.userName
                    sender.userAvatar = userInfo.avatarURL
                    mDelegate!!.onRecvRoomTextMsg(message, sender)
                }
            }
        )
    }

    override fun onRoomInfoChange(tRoomInfo: TXRoomInfo) {
        runOnDelegateThread(Runnable {
            val roomInfo = RoomModels.TXRoomInfo2()
            roomInfo.roomName = tRoomInfo.roomName
            // The room ID comes from the locally stored mRoomId, not from the incoming TXRoomInfo.
            roomInfo.roomId = StringUtils.parseInt(mRoomId, 0)
            roomInfo.ownerId = tRoomInfo.ownerId
            roomInfo.ownerName = tRoomInfo.ownerName
            roomInfo.coverUrl = tRoomInfo.cover
            roomInfo.memberCount = tRoomInfo.memberCount
            val needRequest = tRoomInfo.needRequest
            // A null needRequest maps to false, as does any value other than 1. For example, 1
            // maps to true and 0 or null map to false.
            roomInfo.needRequest = needRequest != null && needRequest == 1
            roomInfo.notification = tRoomInfo.notification
            if (mDelegate != null) {
                mDelegate!!.onRoomInfoChange(roomInfo)
            }
        })
    }

    override fun onRoomDestroy(roomId: String) {
        // The exit is issued with quitGroup true before the delegate is told. The delegate
        // notification is posted, while the exit runs inline on the main thread.
        runOnMainThread(Runnable {
            exitRoom(null, true)
            runOnDelegateThread(Runnable {
                if (mDelegate != null) {
                    mDelegate!!.onRoomDestroy(roomId)
                }
            })
        })
    }

    override fun onRoomAudienceEnter(userInfo: TXUserInfo) {
        runOnDelegateThread(Runnable {
                if (mDelegate != null) {
                    val roomUser = RoomModels.UserInfo()
                    roomUser.userId = userInfo.userId
                    roomUser.userName = userInfo.userName
                    roomUser.userAvatar = userInfo.avatarURL
                    mDelegate!!.onAudienceEnter(roomUser)
                }
            }
        )
    }

    override fun onRoomAudienceLeave(userInfo: TXUserInfo) {
        runOnDelegateThread(Runnable {
                if (mDelegate != null) {
                    val roomUser = RoomModels.UserInfo()
                    roomUser.userId = userInfo.userId
                    roomUser.userName = userInfo.userName
                    roomUser.userAvatar = userInfo.avatarURL
                    mDelegate!!.onAudienceExit(roomUser)
                }
            }
        )
    }

    /**
     * 获取用户信息
     * @param userIdList 参数
     * @param callback 回调
     */
    override fun getUserInfoList(
        userIdList: List<String>,
        callback: LiveRoomCallbacks.UserInfoListCallback?
    ) {
        runOnMainThread(Runnable {
            // A null list from the service is delivered to the callback as an empty list. A null
            // callback means the converted result is discarded.
            RoomServiceManager.getInstance().fetchUserInfos(userIdList) { code, msg, list ->
                TrtcLogger.logVerbose(
                    TAG,
                    "get audience list finish, code:" + code + " msg:" + msg + " list:" + if (list == null) 0 else list!!.size
                )
                runOnDelegateThread(
                    Runnable {
                        if (callback != null) {
                            val dstList: MutableList<RoomModels.UserInfo> =
                                ArrayList<RoomModels.UserInfo>()
                            if (list != null) {
                                for (info in list) {
                                    val roomUser = RoomModels.UserInfo()
                                    roomUser.userId = info.userId
                                    roomUser.userAvatar = info.avatarURL
                                    roomUser.userName = info.userName
                                    // customInfo is carried over here, unlike in the other
                                    // UserInfo conversions in this class.
                                    roomUser.customInfo = info.customInfo
                                    dstList.add(roomUser)
                                    TrtcLogger.logVerbose(TAG, "info:$info")
                                }
                            }
                            callback.onUserInfoList(code, msg, dstList)
                        }
                    }
                )
            }
        })
    }

    /**
     * Runs the work inline when already on the handler's looper, so nested calls keep their order
     * without an extra post. Otherwise it posts to that handler. The runnable must not be null,
     * because it is dereferenced with !!.
     */
    internal fun runOnDelegateThread(runnable: Runnable?) {
        if (mDelegateHandler != null) {
            if (mDelegateHandler!!.looper == Looper.myLooper()) {
                runnable!!.run()
            } else {
                mDelegateHandler!!.post(runnable!!)
            }
        } else {
            runnable!!.run()
        }
    }

    /**
     * Same pattern for the fixed main-thread handler. Calls made from other threads are queued and
     * run in the order they were posted.
     */
    private fun runOnMainThread(runnable: Runnable?) {
        if (mMainHandler.looper == Looper.myLooper()) {
            runnable!!.run()
        } else {
            mMainHandler.post(runnable!!)
        }
    }

    /**
     * Registers liveCallback before joining so the join-success and user events are not missed.
     * Calling this again registers the same listener once more.
     */
    override fun joinChannel(liveNum: Int, token: String, anchorUid: Int) {
        RtcContext.registerEventHandler(liveCallback)

        rtcEngine().enableAudioVolumeIndication(500,3,false)
        // The session is audio-only: video is disabled before the join.
        rtcEngine().disableVideo()


        // The user id is parsed as an int with a default of 0.
        rtcEngine().joinChannel(token, liveNum.toString(), "", StringUtils.parseInt(UserSession.AppConfig.getUid(),0))
        // The client role follows isAnchor: 1 for an anchor, 2 otherwise. switchToAnchor and
        // switchToAudience apply it right away only while in the channel. Otherwise this join
        // applies it.
        if (isAnchor) {
            rtcEngine().setClientRole(1)
        } else {
            rtcEngine().setClientRole(2)
        }
        // Marks the channel as entered as soon as the join call returns, not when the engine
        // confirms success.
        isEnterRtc = true
    }

    override fun leaveChannel(liveNum: Int) {
        rtcEngine().leaveChannel(liveNum)
        isEnterRtc = false
        // The role is reset, so the next join uses the audience role unless switchToAnchor is
        // called again first.
        isAnchor = false
        // The listener is removed after leaving, so engine events stop reaching the delegate from
        // this point.
        RtcContext.removeEventHandler(liveCallback)
    }

    override fun setupRemoteVideo(uid: Int, remote: ZegoCanvas?) {
        // Calls made before joinChannel, or after leaveChannel, are dropped silently.
        if (!isEnterRtc) {
            return
        }
        rtcEngine().setupRemoteVideo(uid, remote)
    }

    override fun muteAllRemoteAudio(mute: Boolean) {
        RtcContext.rtcEngine().muteAllPlayStreamAudio(mute)
    }

    /**
     * Called from startMicrophone, so every unmute sets reverb and voice changer back to index 0.
     */
    override fun resetVoiceEffect() {
        setVoiceReverbIndex(0)
        setVoiceChangerIndex(0)
        enableListenBack(false)
    }

    override fun isEnterRoom(): Boolean {
        return RoomServiceManager.getInstance().isInRoom

    }

    /**
     * Property initializers above run first, so the handlers and the preset arrays already exist
     * when this object is registered as a service listener.
     */
    init {
        RoomServiceManager.getInstance().init(mContext)
        RoomServiceManager.getInstance().addListener(this)
    }

    /**
     * Records the role for the next join and applies it at once only while in the channel. Role 1
     * is the one joinChannel uses for an anchor.
     */
    override fun switchToAnchor() {
        isAnchor = true
        if (isEnterRtc) {
            rtcEngine().setClientRole(1)
        }
    }

    override fun switchToAudience() {
        isAnchor = false
        if (isEnterRtc) {
            rtcEngine().setClientRole(2)
        }
    }

    companion object {
        private const val TAG = "ZegoVideoRoomImpl"

        /**
         * The stored context is always the application context, set in sharedInstance.
         */
        @SuppressLint("StaticFieldLeak")
        private var sInstance: ZegoVideoRoomImpl? = null
        /**
         * Synchronized, so concurrent first calls create only one instance. The context of any
         * later call is ignored.
         */
        @Synchronized
        fun sharedInstance(context: Context): LiveRoomManager {
            if (sInstance == null) {
                sInstance = ZegoVideoRoomImpl(context.applicationContext)
            }
            return sInstance!!
        }

        @Synchronized
        fun destroySharedInstance() {
            // Shuts down the room service, then drops the instance. The next sharedInstance call
            // builds a new one and initializes the service again.
            if (sInstance != null) {
                sInstance!!.destroy()
                sInstance = null
            }
        }
    }
}
