/*
 * Wraps the engine held by RtcContext as one process-wide audio room service. It logs into and out
 * of rooms, controls capture and playback volume, voice effects, sound-level monitoring and stream
 * publishing, and turns the RtcEventListener events it receives into calls on one delegate and on
 * stored result callbacks. init must run first so that RtcContext sends events here. enterRoom
 * stores a callback that the later join success or failure event answers, setting isEnterRoom, and
 * exitRoom stores one that the leave event answers. Every forwarding to the delegate or to a
 * callback happens only while a delegate is set.
 */
package com.albevo.sdk.basic.live.voice.zego

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.albevo.sdk.basic.live.rtc.RtcContext
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle

import app.account.UserSession
import app.live.sdk.core.engine.voice.callback.VoiceRoomCallbacks.ResultCallback
import app.rtc.callback.RtcEventListener as RtcServiceDelegate
import app.rtc.listener.RtcEventListener

import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.constants.ZegoAudioChannel
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoReverbPreset
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig
import im.zego.zegoexpress.entity.ZegoUser

object ZegoRTCService : RtcEventListener {
    private const val TAG = "ZegoRTCService"

    /**
     * Read from RtcContext on every access instead of being cached, so calls always reach
     * whichever engine RtcContext currently holds.
     */
    private val rtcEngine: ZegoExpressEngine
        get() = RtcContext.zegoRtcEngine

    private var mUserId: String? = null
    private var mRoomId: String? = null
    private var audioEffectPlayer: ZegoMediaPlayer? = null
    /**
     * Set true only by join success, and set false by join failure or by a leave event that has a
     * pending exit callback; switchToAnchor and switchToAudience do nothing while it is false.
     */
    private var isEnterRoom = false
    private var mDelegate: RtcServiceDelegate? = null
    /**
     * Set by enterRoom and cleared only by exitRoom, so it stays set after a join result has been
     * reported.
     */
    private var mEnterRoomCallback: ResultCallback? = null
    /**
     * Set by exitRoom and cleared as soon as onLeaveChannel has answered it.
     */
    private var mExitRoomCallback: ResultCallback? = null
    /**
     * No messages are posted to it in this object; exitRoom removes everything pending on it.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Enabling reports sound levels every 300 ms with voice detection off; disabling restarts the
     * monitor with a 0 ms interval instead of stopping it.
     */
    fun enableAudioEvaluation(enable: Boolean) {
        val config = ZegoSoundLevelConfig()
        config.enableVAD = false
        config.millisecond = if (enable) 300 else 0 // 设置为 0 时暂停音浪回调
        rtcEngine.startSoundLevelMonitor(config)
    }

    fun enableVoiceEarMonitor(enabled: Boolean) {
        rtcEngine.enableHeadphoneMonitor(enabled)
    }

    /**
     * The result is not returned here. It arrives later through onJoinChannelSuccess or
     * onJoinChannelFail, and only if a delegate is set. For example, an empty roomId answers -1
     * with a tip at once, without touching the engine or the stored ids. The token itself is never
     * logged, only whether it is empty.
     */
    fun enterRoom(roomId: String?, userId: String?, token: String?, callback: ResultCallback?) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            val tip =
                ("enter rtc room fail. params invalid. room id:" + roomId + " user id:" + userId
                        + " sign is empty:" + TextUtils.isEmpty(token))
            Logger.e(TAG, tip)
            callback?.onResult(-1, tip)
            return
        }
        // The ids and callback are stored before loginRoom so the join event that follows answers
        // this caller.
        this.mUserId = userId
        this.mRoomId = roomId
        this.mEnterRoomCallback = callback
        val user = ZegoUser(userId)
        val zegoRoomConfig = ZegoRoomConfig()
        zegoRoomConfig.token = token
        // Sent on every entry before login, through the static engine accessor rather than
        // rtcEngine; the camera is also switched off before logging in.
        ZegoExpressEngine.getEngine().callExperimentalAPI("{\"method\": \"express.video.set_audio_device_mode\",\"params\": {\"mode\": 7 } }")
        rtcEngine.enableCamera(false)
        rtcEngine.loginRoom(roomId, user, zegoRoomConfig)
    }

    /**
     * mRoomId is kept and isEnterRoom is left for onLeaveChannel. With a null callback, that event
     * finds nothing pending and isEnterRoom stays true.
     */
    fun exitRoom(callback: ResultCallback?) {
        mUserId = null
        mEnterRoomCallback = null
        this.mExitRoomCallback = callback
        // Drops anything still queued on the main handler before the logout starts.
        mMainHandler.removeCallbacksAndMessages(null)
        rtcEngine.logoutRoom()
    }

    /**
     * Creates the media player lazily on first access and then keeps returning that same instance.
     */
    val audioEffectManager: ZegoMediaPlayer
        get() {
            if (audioEffectPlayer != null) {
                return audioEffectPlayer!!
            }
            val player = rtcEngine.createMediaPlayer()
            audioEffectPlayer = player
            return player
        }

    /**
     * Registers this object for engine events; without this call none of the overrides below are
     * invoked.
     */
    fun init(context: Context) {
        RtcContext.registerEventHandler(this)
    }

    fun muteAllRemoteAudio(mute: Boolean) {
        rtcEngine.muteAllPlayStreamAudio(mute)
    }

    /**
     * Mutes by setting capture volume to 0, and unmutes by restoring 100, so a volume set earlier
     * through setAudioCaptureVolume is not kept. startMicrophone and stopMicrophone do the same.
     */
    fun muteLocalAudio(mute: Boolean) {
        if (mute) {
            setAudioCaptureVolume(0)
        } else {
            setAudioCaptureVolume(100)
        }
    }

    /**
     * userId is passed as the stream ID, so it only matches streams published under that id.
     */
    fun muteRemoteAudio(userId: String, mute: Boolean) {
        rtcEngine.mutePlayStreamAudio(userId, mute)
    }

    //回调接口
    override fun onAudioEffectFinished(soundId: Int) = super.onAudioEffectFinished(soundId)
    /**
     * These overrides, like onAudioEffectFinished above, only run the listener defaults and
     * forward nothing.
     */
    override fun onAudioMixingStateChanged(state: Int, message: String) = super.onAudioMixingStateChanged(state, message)
    override fun onAudioVolumeIndication(speakers: List<String>?, totalRemoteVolume: Int) = super.onAudioVolumeIndication(speakers, totalRemoteVolume)
    override fun onChannelMediaRelayEvent(code: Int) = super.onChannelMediaRelayEvent(code)
    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) = super.onChannelMediaRelayStateChanged(state, code)
    override fun onClientRoleChanged(oldRole: Int, newRole: Int) = super.onClientRoleChanged(oldRole, newRole)
    override fun onConnectionLost() = super.onConnectionLost()
    override fun onConnectionStateChanged(state: Int, reason: Int) = super.onConnectionStateChanged(state, reason)
    override fun onError(err: Int) = super.onError(err)

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        if (mDelegate == null) return
    }

    /**
     * Answers the stored enter callback with the engine's errorCode, but only when a delegate and
     * a pending callback both exist.
     */
    override fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {
        super.onJoinChannelFail(channel, uid, errorCode)
        if (mDelegate == null) return
        if (null != mEnterRoomCallback) {
            isEnterRoom = false
            mEnterRoomCallback?.onResult(errorCode, "enter room fail")
        }
    }

    /**
     * Answers the pending enter callback with code 0, and from then on the role switches take
     * effect.
     */
    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)

        if (mDelegate == null) return
        if (null != mEnterRoomCallback) {
            isEnterRoom = true
            mEnterRoomCallback?.onResult(0, "enter room success.")
        }
    }

    override fun onLastmileQuality(quality: Int) = super.onLastmileQuality(quality)

    /**
     * Reports code 0 to the exit callback once and then clears it, so a later leave event reports
     * nothing.
     */
    override fun onLeaveChannel() {
        super.onLeaveChannel()

        if (mDelegate == null) return
        if (null != mExitRoomCallback) {
            isEnterRoom = false
            mExitRoomCallback?.onResult(0, "exit room success.")
            mExitRoomCallback = null
        }
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        if (mDelegate == null) {
            return
        }
        mDelegate?.onNetworkQuality(uid, txQuality, rxQuality)
    }

    override fun onPlayerRecvSEI(playerId: String, data: ByteArray) = super.onPlayerRecvSEI(playerId, data)

    /**
     * A rejoin is reported to the delegate as a connection recovery, not as a new join.
     */
    override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        if (mDelegate == null) return
        mDelegate?.onConnectionRecovery()
    }

    override fun onRequestToken() = super.onRequestToken()

    /**
     * The delegate call carries no token, so the delegate must fetch a new one and pass it to
     * renewToken.
     */
    override fun onTokenPrivilegeWillExpire(token: String) {
        super.onTokenPrivilegeWillExpire(token)

        if (mDelegate == null) return
        mDelegate?.onTokenPrivilegeWillExpire()
    }

    /**
     * The numeric uid becomes a decimal string, so 42 is reported as anchor "42"; onUserOffline
     * does the same for exits.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        if (mDelegate == null) return

        mDelegate?.onTRTCAnchorEnter(uid.toString())
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        super.onUserOffline(uid, reason)
        if (mDelegate == null) return

        mDelegate?.onTRTCAnchorExit(uid.toString())
    }

    /**
     * A non-empty list is forwarded with the total volume, and an empty list is reported as
     * onUserVoiceEnd.
     */
    override fun onUserVoiceVolume(userVolumes: List<RTCVolumeInfo>, totalVolume: Int) {
        if (mDelegate == null) return

        if (mDelegate != null && userVolumes.isNotEmpty()) {
            mDelegate?.onUserVoiceVolume(userVolumes, totalVolume)
        } else {
            mDelegate?.onUserVoiceEnd()
        }
    }

    /**
     * 调用方可以调用这个函数对鉴权结果续费，续费的token相关参数需要提前获取
     */
    fun renewToken(token: String) {
        // The room id comes from VoiceRoomModelSingle, not from mRoomId, and is turned into a
        // string, so room 1001 renews as "1001".
        val roomId = VoiceRoomModelSingle.IT.get().roomId
        rtcEngine.renewToken(roomId.toString(), token)
    }

    fun setAudioCaptureVolume(volume: Int) {
        rtcEngine.setCaptureVolume(volume)
    }

    /**
     * 设置所有频道的播放音量
     *
     * @param volume 所有频道的播放音量
     */
    fun setAudioPlayoutVolume(volume: Int) {
        rtcEngine.setAllPlayStreamVolume(volume)
    }

    fun setAudioQuality(quality: Int) {
        val config = ZegoAudioConfig()
        config.bitrate = 128 //128 kbps
        config.codecID = ZegoAudioCodecID.LOW3
        config.channel = ZegoAudioChannel.STEREO //双声道
        rtcEngine.setAudioConfig(config)
    }

    fun setDelegate(delegate: RtcServiceDelegate?) {
        this.mDelegate = delegate
    }

    /**
     * The int is mapped through the engine enum's own lookup, as in setVoiceChangerPreset.
     */
    fun setReverbPreset(preset: Int) {
        rtcEngine.setReverbPreset(ZegoReverbPreset.getZegoReverbPreset(preset))
    }

    /**
     * 扬声器，耳机，听筒
     */
    fun setSpeaker(useSpeaker: Boolean) {
        // true routes output to the speaker, and false leaves routing to the engine's default.
        rtcEngine.setAudioRouteToSpeaker(useSpeaker)
    }

    fun setVoiceChangerPreset(preset: Int) {
        rtcEngine.setVoiceChangerPreset(ZegoVoiceChangerPreset.getZegoVoiceChangerPreset(preset))
    }

    fun startMicrophone() {
        setAudioCaptureVolume(100)
    }

    /**
     * 手动拉流
     */
    fun startPlayingStream(uid: String?) {
        rtcEngine.startPlayingStream(uid, null)
    }

    fun stopMicrophone() {
        setAudioCaptureVolume(0)
    }

    /**
     * 手动停止拉流
     */
    fun stopPlayingStream(uid: String?) {
        rtcEngine.stopPlayingStream(uid)
    }

    /**
     * Publishes under the session uid; this happens only after a join success, and otherwise the
     * call is ignored.
     */
    fun switchToAnchor() {
        if (!isEnterRoom) {
            return
        }
        rtcEngine.startPublishingStream(UserSession.AppConfig.getUid())
    }

    fun switchToAudience() {
        if (!isEnterRoom) {
            return
        }
        // Stops publishing, and like switchToAnchor this is ignored until a join has succeeded.
        rtcEngine.stopPublishingStream()
    }
}
