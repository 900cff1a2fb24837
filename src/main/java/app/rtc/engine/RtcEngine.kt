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
    val statsJson: JSONObject?
    /**
     * The return value is the engine's result code for the join request.
     */
    fun joinChannel(token: String, channel: String, optionalInfo: String, uid: Int): Int
    fun setToken(token: String)
    fun leaveChannel()
    /**
     * A null canvas is allowed by the signature.
     */
    fun setupLocalVideo(uid: Int, canvas: ZegoCanvas?)
    fun getConnectionState(): Int
    fun setVideoConfig(config: ZegoVideoConfig)
    fun sendExtraInfo(stats: JSONObject?)
    fun setRemoteStreamLayout(volumeInterval: Int, encode: Int, decode: Boolean)
    fun setPlaybackVolume(playbackVolume: Int)
    fun setRecordingVolume(recordingVolume: Int)
    fun setCaptureVolume(volume: Int)
    fun enableAudioVideo(audio: Boolean, video: Boolean, downStream: Boolean)
    fun stopPublishing()
    fun setAudioMixingVolume(role: Int)
    fun muteRemoteVideo(isMute: Boolean)
    fun sendMediaPacket(data: Int, width: Int, height: Int, clockTime: Long): Boolean
    fun switchCamera()
    fun setVideoSize(width: Int, height: Int)
    fun startEngine()

    // 默认空实现，减少必须实现的项
    fun startPreview() {}

    /**
     * The preview, profile and role calls below have no-op default bodies, so an audio-only engine
     * can ignore them.
     */
    fun stopPreview() {}

    fun stopVideo() {}

    fun setAudioProfile(profile: Int) {}

    fun muteLocalVideo(mute: Boolean) {}

    fun setVideoProfile(profile: Int) {}

    fun setClientRole(role: Int) {}
}
