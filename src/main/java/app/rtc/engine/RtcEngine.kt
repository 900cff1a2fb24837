/*
 * Describes the audio/video engine the app drives: joining and leaving a channel, token renewal,
 * audio effects and volume, client roles, and external video frames, using Zego canvas and
 * video-config types.
 */
package app.rtc.engine

import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoVideoConfig
import org.json.JSONObject

/**
 * 音视频引擎接口
 */
interface RtcEngine {
    /**
     * Nullable, so readers must handle a null stats object, as sendExtraInfo also accepts one.
     */
    val statsJson: JSONObject?
    fun joinChannel(token: String, channel: String, optionalInfo: String, uid: Int): Int
    fun renewToken(token: String)
    fun enableAudio()
    fun setupRemoteVideo(uid: Int, canvas: ZegoCanvas?)
    fun getConnectionState(): Int
    fun setVideoConfig(config: ZegoVideoConfig)
    fun sendExtraInfo(stats: JSONObject?)
    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean)
    fun setAudioEffectPreset(preset: Int)
    fun setAudioReverbPreset(preset: Int)
    fun setCaptureVolume(volume: Int)
    fun setExternalVideoSource(audio: Boolean, video: Boolean, downStream: Boolean)
    fun disableVideo()
    fun setClientRole(role: Int)
    fun muteAllPlayStreamAudio(isMute: Boolean)
    fun pushExternalVideoFrame(textureId: Int, width: Int, height: Int, clockTime: Long): Boolean
    fun enableCustomVideoCapture()
    fun setAudioProfile(profile: Int, scenario: Int)
    fun startEngine()

    // 默认空实现，减少必须实现的项
    fun enableVideo() {}

    /**
     * The calls below have no-op default bodies, so an audio-only engine can ignore them.
     */
    fun disableAudio() {}

    fun stopVideo() {}

    /**
     * Callers holding only the String channel from joinChannel must convert it to this Int id.
     */
    fun leaveChannel(roomId: Int) {}

    fun enableInEarMonitoring(enabled: Boolean) {}

    fun setChannelProfile(profile: Int) {}

    fun setPitch(pitch: Int) {}
}
