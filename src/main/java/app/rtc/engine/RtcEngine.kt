package app.rtc.engine

import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoVideoConfig
import org.json.JSONObject

/**
 * 音视频引擎接口
 */
interface RtcEngine {
    /**
     * Implementations supply every member above the default block, while those below may be left
     * as no-ops.
     */
    fun startMicrophone()
    fun stopMicrophone()
    /**
     * The return value is the engine's result code for the join request.
     */
    fun joinChannel(token: String, channel: String, optionalInfo: String, uid: Int): Int
    fun renewToken(token: String)
    fun leaveChannel()
    /**
     * A null canvas is allowed by the signature.
     */
    fun setRemoteVideoCanvas(uid: Int, canvas: ZegoCanvas?)
    fun muteLocalAudio(mute: Boolean)
    fun enableAudioProcessing(aec: Boolean, agc: Boolean, ans: Boolean)
    fun getConnectionState(): Int
    fun setVideoConfig(config: ZegoVideoConfig)
    fun setParameters(parameters: JSONObject?)
    fun getParameters(): JSONObject?
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean)
    fun playEffect(soundId: Int, loopCount: Int, volume: Int, startPosition: Long): Boolean
    fun setVoiceChanger(index: Int)
    fun setVoiceReverb(index: Int)
    fun adjustRecordingSignalVolume(volume: Int)
    fun adjustPlaybackSignalVolume(volume: Int)
    fun adjustUserPlaybackSignalVolume(uid: Int, volume: Int)
    fun destroy()

    // 默认空实现，减少必须实现的项
    fun startPreview() {}

    /**
     * The preview, profile and role calls below have no-op default bodies, so an audio-only engine
     * can ignore them.
     */
    fun stopPreview() {}

    fun setAudioProfile(profile: Int) {}

    fun muteLocalVideo(mute: Boolean) {}

    fun setVideoProfile(profile: Int) {}

    fun setClientRole(role: Int) {}
}
