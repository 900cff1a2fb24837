/*
 * Adapts the RtcEngine interface onto a ZegoExpressEngine that setEngine stores in delegate. Most
 * methods run the same sequence. They call RtcContext.loadLibrary, then, if the engine config
 * gives an API callback, report the tag, the current statsJson, an operation name and a JSON
 * payload of the arguments. Most then forward the call to the Zego engine. statsJson is whatever
 * sendExtraInfo last stored, so it rides along with every later report. channelName lets
 * joinChannel skip repeated joins, and lastPushTime limits how often pushed video frames are
 * reported.
 */
package com.albevo.sdk.basic.live.rtc

import android.os.SystemClock
import app.account.UserSession
import app.rtc.engine.RtcEngine
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler
import im.zego.zegoexpress.constants.ZegoAudioChannel
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoReverbPreset
import im.zego.zegoexpress.constants.ZegoVideoBufferType
import im.zego.zegoexpress.constants.ZegoVideoFlipMode
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoSoundLevelConfig
import im.zego.zegoexpress.entity.ZegoUser
import im.zego.zegoexpress.entity.ZegoVideoConfig
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam
import org.json.JSONObject

/**
 * Several overrides here only report through the callback and never touch the Zego engine:
 * setExternalVideoSource, setChannelProfile, startEngine, enableAudio and disableAudio.
 */
class RtcEngineImpl : RtcEngine {
    private val tag = "RtcEngineImpl"
    /**
     * Written only through setEngine; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: ZegoExpressEngine
        private set
    /**
     * Exposes extras read-only, so callers see exactly the object last passed to sendExtraInfo,
     * including null.
     */
    override val statsJson: JSONObject?
        get() = extras
    private var extras: JSONObject? = null
    /**
     * Returns the constant 0 whatever the engine or room state is.
     */
    override fun getConnectionState(): Int {
        return 0
    }

    /**
     * Must run before any method that uses delegate without an isInitialized check; a second call
     * replaces the engine.
     */
    fun setEngine(delegate: ZegoExpressEngine) {
        this.delegate = delegate
    }

    /**
     * Builds a fresh ZegoVoiceChangerParam with only pitch set, converting the Int to a Float, for
     * example 3 becomes 3.0f.
     */
    override fun setPitch(pitch: Int) {
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("value", pitch)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "setPitch", it
                )
            }
        }
        RtcContext.loadLibrary()
        val zegoVoiceChangerParam = ZegoVoiceChangerParam()
        zegoVoiceChangerParam.pitch = pitch.toFloat()
        delegate.setVoiceChangerParam(zegoVoiceChangerParam)
    }

    /**
     * The three flags are neither used nor included in the report, which carries a null payload.
     */
    override fun setExternalVideoSource(
        audio: Boolean,
        video: Boolean,
        downStream: Boolean
    ) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "setExternalVideoSource", null
            )
        }
    }

    override fun leaveChannel(roomId: Int) {
        // Cleared before the engine check, so even with no engine set a later joinChannel to the
        // same channel is not skipped.
        channelName = ""
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "leaveChannel", null
            )
        }
        // This is the only place besides disableVideo and enableVideo that checks setEngine has
        // run. Every other method touching delegate throws UninitializedPropertyAccessException if
        // setEngine was never called.
        if (this::delegate.isInitialized) {
            // -1 leaves every room, otherwise only the given one
            if (roomId == -1) {
                delegate.logoutRoom()
            } else {
                delegate.logoutRoom(roomId.toString())
            }
        }
    }

    override fun disableVideo() {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "disableVideo", null
            )
        }
        if (this::delegate.isInitialized) {
            delegate.enableCamera(false)
        }
    }

    /**
     * Reports the role, then maps it: 1 starts publishing, 2 stops publishing, and any other value
     * changes nothing in the engine.
     */
    override fun setClientRole(role: Int) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("role", role)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "setClientRole", it
                )
            }
        }
        //ANCHOR = 1 AUDIENCE = 2
        when(role){
            // The stream id published is the user's uid, which other users read as the user id.
            1->{delegate.startPublishingStream(UserSession.AppConfig.getUid())}
            2->{delegate.stopPublishingStream()}
            else->{}
        }
    }

    /**
     * Always returns 0; a failing loginRoom surfaces as an exception rather than a return code.
     */
    override fun joinChannel(
        token: String,
        channel: String,
        optionalInfo: String,
        uid: Int
    ): Int {
        // A repeat call for the channel already joined returns 0 without reporting or logging in
        // again. setAudioProfile clears channelName, so joining the same channel after leaving goes
        // through.
        if (channelName == channel) {
            return 0
        }
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("token", token)
                put("channelName", channel)
                put("optionalInfo", optionalInfo)
                put("optionalUid", uid)
            }.also {
                api.invoke(
                        tag, statsJson,
                        "joinChannel", it
                )
            }
        }
        // The Int uid is turned into its decimal string as the Zego user id, so uid 42 logs in as
        // user "42".
        val user = ZegoUser(uid.toString())
        val config = ZegoRoomConfig()
        config.token = token
        // channelName is set after loginRoom, so a call that threw is not taken as joined.
        delegate.loginRoom(channel, user, config)
        channelName = channel
        return 0
    }

    override fun setupRemoteVideo(
        uid: Int,
        canvas: ZegoCanvas?
    ) {
        // Reports with a null payload, so the uid and whether a canvas was given are not in the
        // report.
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "setupRemoteVideo", null
            )
        }
        // A non-null canvas starts playing the stream named by uid as a string. A null
        // canvas stops that stream, so the same call both attaches and detaches.
        if (canvas != null)
            delegate.startPlayingStream(uid.toString(), canvas)
        else
            delegate.stopPlayingStream(uid.toString())
    }

    /**
     * smooth and reportVad are only put into the report payload; the Zego config receives neither.
     */
    override fun enableAudioVolumeIndication(
        interval: Int,
        smooth: Int,
        reportVad: Boolean
    ) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("interval", interval)
                put("smooth", smooth)
                put("report_vad", reportVad)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "enableAudioVolumeIndication", it
                )
            }
        }
        //渲染——个人音量
        val zegoSoundLevelConfig = ZegoSoundLevelConfig()
        zegoSoundLevelConfig.enableVAD = false
        // interval is passed through as the monitor period in milliseconds. VAD stays off
        // even when reportVad is true, which only affects the reported JSON.
        zegoSoundLevelConfig.millisecond = interval
        delegate.startSoundLevelMonitor(zegoSoundLevelConfig)
    }

    /**
     * Unlike most methods, the report is sent before loadLibrary runs.
     */
    override fun muteAllPlayStreamAudio(isMute: Boolean) {
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("mute", isMute)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "muteAllPlayStreamAudio", it
                )
            }
        }
        RtcContext.loadLibrary()
        // Mutes or unmutes audio of every played stream at once, not one user's stream.
        delegate.muteAllPlayStreamAudio(isMute)
    }

    /**
     * Adds nothing beyond the interface's default stopVideo.
     */
    override fun stopVideo() {
        super.stopVideo()
    }

    /**
     * Always returns false, whether or not the frame was sent.
     */
    override fun pushExternalVideoFrame(
        textureId: Int,
        width: Int,
        height: Int,
        clockTime: Long
    ): Boolean {
        RtcContext.loadLibrary()
        // report the push at most once a minute
        if (SystemClock.elapsedRealtime() - lastPushTime > 1 * 60 * 1000 ){
            val api = RtcContext.engineConfig().apiCallback()
            if (api != null) {
                api.invoke(
                    tag, statsJson,
                    "pushExternalVideoFrame", null
                )
            }
            // Takes a fresh elapsedRealtime reading after the callback, so a slow callback pushes
            // the next report window later.
            lastPushTime=SystemClock.elapsedRealtime()
        }
        // The horizontal flip mode is set again before every frame, not once at capture setup.
        delegate.setCustomVideoCaptureFlipMode(ZegoVideoFlipMode.X)
        // Sends the texture id with the given size and clockTime as the frame's timestamp, with no
        // check on the values.
        delegate.sendCustomVideoCaptureTextureData(textureId, width, height, clockTime)
        return false
    }

    /**
     * profile reaches only the report; nothing is changed in the engine.
     */
    override fun setChannelProfile(profile: Int) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("profile", profile)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "setChannelProfile", it
                )
            }
        }
    }

    /**
     * Only a report is made; the engine is created by RtcContext.init.
     */
    override fun startEngine() {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "startEngine", null
            )
        }
    }

    /**
     * Like disableVideo, it skips the camera call when no engine has been set, but the report
     * still goes out.
     */
    override fun enableVideo() {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "enableVideo", null
            )
        }
        if (this::delegate.isInitialized) {
            delegate.enableCamera(true)
        }
    }

    /**
     * This path sends an empty JSON object as the payload instead of null, and it does not call
     * loadLibrary first.
     */
    override fun enableCustomVideoCapture() {
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
            }.also {
                api.invoke(
                    tag, statsJson,
                    "enableCustomVideoCapture", it
                )
            }
        }
        val zegoCustomVideoCaptureConfig = ZegoCustomVideoCaptureConfig()
        // Capture uses GL 2D textures, matching the texture ids sent by pushExternalVideoFrame.
        zegoCustomVideoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D
        // Custom capture is enabled on the main publish channel only, so frames from
        // pushExternalVideoFrame feed that channel.
        delegate.enableCustomVideoCapture(true, zegoCustomVideoCaptureConfig, ZegoPublishChannel.MAIN)
        // The handler's start and stop callbacks only defer to the base class. Frames are pushed
        // by pushExternalVideoFrame rather than driven by these callbacks.
        delegate.setCustomVideoCaptureHandler(object : IZegoCustomVideoCaptureHandler() {
            override fun onStart(channel: ZegoPublishChannel?) {
                super.onStart(channel)
            }

            override fun onStop(channel: ZegoPublishChannel?) {
                super.onStop(channel)
            }
        })
    }

    override fun enableAudio() {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "enableAudio", null
            )
        }
    }

    /**
     * The token is sent both in the report and to the engine.
     */
    override fun renewToken(token: String) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("token", token)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "renewToken", it
                )
            }
        }
        // The room id comes from the shared voice room model, not from channelName, so renewal
        // targets whatever room that model holds at call time.
        val roomId = VoiceRoomModelSingle.IT.get().roomId
        delegate.renewToken(roomId.toString(), token)
    }

    override fun disableAudio() {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "disableAudio", null
            )
        }
    }

    /**
     * Only stores the object; nothing is sent now, but every later report passes it as statsJson,
     * and null clears it.
     */
    override fun sendExtraInfo(stats: JSONObject?) {
        extras = stats
    }

    /**
     * Reported under the name setVideoEncoderConfiguration with a null payload, then the config
     * object goes to the engine unchanged.
     */
    override fun setVideoConfig(config: ZegoVideoConfig) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag, statsJson,
                "setVideoEncoderConfiguration", null
            )
        }
        delegate.setVideoConfig(config)
    }

    /**
     * Called with profile 0 and scenario 3, the report carries those two numbers while the engine
     * still receives the fixed config below.
     */
    override fun setAudioProfile(
        profile: Int,
        scenario: Int
    ) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("profile", profile)
                put("scenario", scenario)

            }.also {
                api.invoke(
                    tag, statsJson,
                    "setAudioProfile", it
                )
            }
        }
        // The audio config is fixed at 128 bitrate, LOW3 codec and stereo. profile and scenario
        // reach only the callback payload.
        val zegoAudioConfig = ZegoAudioConfig()
        zegoAudioConfig.bitrate = 128
        zegoAudioConfig.codecID = ZegoAudioCodecID.LOW3
        zegoAudioConfig.channel = ZegoAudioChannel.STEREO
        delegate.setAudioConfig(zegoAudioConfig)
    }

    override fun enableInEarMonitoring(enabled: Boolean) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("enabled", enabled)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "enableInEarMonitoring", it
                )
            }
        }
        // enabled is passed straight through, so true turns headphone monitoring on.
        delegate.enableHeadphoneMonitor(enabled)
    }

    /**
     * Public and mutable; joinChannel writes it only after loginRoom returns, and leaveChannel
     * resets it to empty.
     */
    var channelName = ""
    /**
     * Holds the elapsedRealtime millisecond reading of the last frame report; 0 means none yet.
     */
    private var lastPushTime = 0L

    /**
     * The Int preset is converted with getZegoVoiceChangerPreset before it reaches the engine, so
     * the report shows the raw number.
     */
    override fun setAudioEffectPreset(preset: Int) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("preset", preset)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "setAudioEffectPreset", it
                )
            }
        }
        // The engine receives whatever getZegoVoiceChangerPreset returns for this preset number.
        delegate.setVoiceChangerPreset(ZegoVoiceChangerPreset.getZegoVoiceChangerPreset(preset))
    }

    /**
     * Reported under the name adjustRecordingSignalVolume, with the payload built inline as a
     * one-key JSON object.
     */
    override fun setCaptureVolume(volume: Int) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            api.invoke(
                tag,
                statsJson, "adjustRecordingSignalVolume", JSONObject().put("volume", volume)
            )
        }
        // The volume goes to the engine unchanged, with no clamping here.
        delegate.setCaptureVolume(volume)
        // Logged only after the engine call returns, under a tag that differs from this class's
        // tag.
        Logger.log("AgoraEngineImpl","adjustRecordingSignalVolume: $volume ")
    }

    /**
     * Like setAudioEffectPreset, the raw Int is reported and then converted with
     * getZegoReverbPreset for the engine.
     */
    override fun setAudioReverbPreset(preset: Int) {
        RtcContext.loadLibrary()
        val api = RtcContext.engineConfig().apiCallback()
        if (api != null) {
            JSONObject().apply {
                put("preset", preset)
            }.also {
                api.invoke(
                    tag, statsJson,
                    "setAudioReverbPreset", it
                )
            }
        }
        delegate.setReverbPreset(ZegoReverbPreset.getZegoReverbPreset(preset))
    }
}
