/*
 * Turns Zego Express engine callbacks into calls on the registered RtcEventListener objects and
 * into the optional engine-config event callback, which gets the source name, the engine stats
 * JSON, an event name and a JSON payload. Stream add and delete events become user joined and
 * offline notifications, with the stream ID standing in for the user ID. Sound levels become
 * volume reports, some scaled by ten. Room state changes drive the joinedChannel flag and the
 * rejoiningRooms map, which only onRoomStateUpdate changes, and become join, rejoin, leave and
 * join-failure notifications.
 */
package com.albevo.sdk.basic.live.rtc

import app.account.UserSession
import app.rtc.listener.RtcEventListener
import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.StringUtils
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomState
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo
import im.zego.zegoexpress.entity.ZegoStream
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

class RtcEventHandler : IZegoEventHandler() {
    /**
     * Set true on the first CONNECTED and cleared on a leave or an error reconnect, so a repeated
     * CONNECTED gives no second onJoinChannelSuccess and a clean DISCONNECTED before any join
     * gives no onLeaveChannel.
     */
    private var joinedChannel = false
    val logTag = "RtcEventHandler"
    private val sourceName = "RtcEventHandler"


    /**
     * Listeners are notified in the order they were added.
     */
    private val handlers = mutableListOf<RtcEventListener>()

    fun addHandler(handler: RtcEventListener) {
        // The contains check compares with equals, so a listener added twice is still notified
        // once per event.
        if (handlers.contains(handler)) return
        handlers.add(handler)
    }

    fun removeHandler(handler: RtcEventListener) {
        handlers.remove(handler)
    }


    /**
     * 推流状态更新
     *
     * @param streamID 流 ID
     * @param state   推流状态
     * @param errorCode  错误码
     * @param extendedData 扩展信息
     */
    override fun onPublisherStateUpdate(streamID: String?, state: ZegoPublisherState?, errorCode: Int, extendedData: JSONObject?) {
        super.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
        "onPublisherStateUpdate -> streamID: $streamID,  $state,  $errorCode,  $extendedData".printLog(logTag)


    }


    override fun onRoomStreamUpdate(roomID: String, updateType: ZegoUpdateType, streamList: ArrayList<ZegoStream>, extendedData: JSONObject) {
        super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)
        "onRoomStreamUpdate -> roomID:$roomID, updateType:$updateType, streamListSize:${streamList.size}, streamList:$streamList, extendedData:$extendedData".printLog(logTag)

        // The event callback fires once per stream, and each payload repeats the same roomID,
        // numeric updateType and extendedData string.
        streamList.forEach {
            RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onRoomStreamUpdate", JSONObject().apply {
                put("roomID", roomID)
                put("updateType", updateType.value())
                put("streamID", it.streamID)
                put("extendedData", extendedData.toString())
            })
        }


        when (updateType) {
            ZegoUpdateType.ADD -> {
                streamList.forEach {
                    // The stream ID is used as the user ID and is passed to
                    // StringUtils.parseIntWithDefault with a default of 0.
                    val userID = it.streamID
                    "onRoomStreamUpdate -> stream.user.userID:$userID".printLog(logTag)

                    handlers.forEach { handler ->
                        handler.onUserJoined(StringUtils.parseIntWithDefault(userID, 0), 0)
                    }
                }
            }

            // DELETE sends onUserOffline per stream to every listener, and every other update type
            // is ignored.
            ZegoUpdateType.DELETE -> {
                streamList.forEach {
                    handlers.forEach { handler ->
                        handler.onUserOffline(StringUtils.parseIntWithDefault(it.streamID, 0), 0)
                    }
                }
            }

            else -> {}
        }

    }


    /**
     * 本地采集到的声音信号强度
     *
     * @param soundLevelInfo 音频信号强度信息
     */
    override fun onCapturedSoundLevelInfoUpdate(soundLevelInfo: ZegoSoundLevelInfo) {
        // The local level is reported for the current uid, multiplied by 10 and truncated, so a
        // level of 4.57 gives 45, both as the single entry and as the total.
        val volumeInfos = mutableListOf<RTCVolumeInfo>()
        volumeInfos.add(RTCVolumeInfo(UserSession.AppConfig.getUid(), (soundLevelInfo.soundLevel * 10).toInt()))
        handlers.forEach { handler ->
            handler.onUserVoiceVolume(volumeInfos, (soundLevelInfo.soundLevel * 10).toInt())
        }



        // Below 3 the indication is skipped, though onUserVoiceVolume has already fired. A level
        // of 2.9 yields voice volume 29 and no indication, while 4.57 yields an indication of 4
        // because it is unscaled.
        if (soundLevelInfo.soundLevel < 3) {
            return
        }
        val userIds = mutableListOf<String>()
        userIds.add(UserSession.AppConfig.getUid())

        val volume = soundLevelInfo.soundLevel
        handlers.forEach { handler ->
            handler.onAudioVolumeIndication(userIds, volume.toInt())
        }
    }

    override fun onDebugError(errorCode: Int, funcName: String?, info: String?) {
        super.onDebugError(errorCode, funcName, info)
        Logger.log(logTag, "onDebugError -> errorCode:$errorCode funcName:$funcName info:$info")
        // Errors from this function are still logged above but never reach the event callback.
        if ("sendCustomVideoCaptureTextureData" == funcName) {
            return
        }
        RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onDebugError", JSONObject().apply {
            put("errorCode", errorCode)
            put("funcName", funcName)
            put("info", info)
        })
    }

    override fun onDeviceError(errorCode: Int, deviceName: String?) {
        super.onDeviceError(errorCode, deviceName)
        RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onDeviceError", JSONObject().apply {
            put("errorCode", errorCode)
            put("deviceName", deviceName)
        })
    }

    override fun onPlayerRecvSEI(streamID: String, data: ByteArray) {
        super.onPlayerRecvSEI(streamID, data)
        handlers.forEach {
            it.onPlayerRecvSEI(streamID, data)
        }
    }


    override fun onPlayerRenderVideoFirstFrame(streamID: String?) {
        super.onPlayerRecvVideoFirstFrame(streamID)
        "onPlayerRecvVideoFirstFrame -> streamID:$streamID".printLog(logTag)

        handlers.forEach {
            // As on the other paths, a non-numeric stream ID falls back to 0.
            it.onFirstRemoteVideoDecoded(streamID?.toIntOrNull() ?: 0, 0, 0, 0)
        }

        // The callback gets the raw streamID string, even when the listeners above got 0 for it.
        RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onPlayerRecvVideoFirstFrame", JSONObject().apply {
            put("streamID", streamID)
        })
    }

    /**
     * 流质量回调
     *
     * @param streamID 流 ID
     * @param quality  推流质量
     */
    override fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
        super.onPublisherQualityUpdate(streamID, quality)

        // Null or empty stream IDs are dropped. Any other non-numeric ID is reported as 0.
        if (streamID == null) return
        if (streamID.isEmpty()) {
            return
        }

        handlers.forEach {
            // The level's numeric value is used, or 0 when the quality or its level is null.
            it.onNetworkQuality(streamID.toIntOrNull() ?: 0, quality?.level?.value() ?: 0, 0)
        }
    }

    /**
     * 房间内其他用户推的流的声音信号强度
     *
     * @param soundLevelInfos 音频信号强度信息
     */
    override fun onRemoteSoundLevelInfoUpdate(soundLevelInfos: java.util.HashMap<String, ZegoSoundLevelInfo>?) {
        super.onRemoteSoundLevelInfoUpdate(soundLevelInfos)

        if (soundLevelInfos == null) {
            return
        }
        // userIds keeps only streams at level 3 or above, but volume sums every level. For {a:
        // 4.2, b: 1.5} this gives userIds [a], an indication of 5, a voice total of 57 and entries
        // a=42 and b=15.
        val userIds = mutableListOf<String>()
        var volume = 0f

        val volumeInfos = mutableListOf<RTCVolumeInfo>()
        soundLevelInfos.forEach {
            if (it.value.soundLevel >= 3) {
                userIds.add(it.key)
            }
            volume += it.value.soundLevel
            volumeInfos.add(RTCVolumeInfo(it.key, (it.value.soundLevel * 10).toInt()))

        }

        handlers.forEach { handler ->
            handler.onAudioVolumeIndication(userIds, volume.toInt())
        }


        handlers.forEach { handler ->
            handler.onUserVoiceVolume(volumeInfos, (volume * 10).toInt())
        }



    }


    /**
     * 房间内当前用户连接状态回调
     *
     * @param roomID  房间 ID
     * @param state  房间连接状态
     * @param errorCode 错误码
     * @param extendedData 扩展信息
     */
    override fun onRoomStateUpdate(roomID: String, state: ZegoRoomState?, errorCode: Int, extendedData: JSONObject?) {
        super.onRoomStateUpdate(roomID, state, errorCode, extendedData)
        "onRoomStateUpdate -> roomID:$roomID, state:$state, errorCode:$errorCode, extendedData:$extendedData".printLog(logTag)
        // A null or unlisted state is sent to the callback as an empty string.
        val stateString = when (state) {
            ZegoRoomState.CONNECTED -> "CONNECTED"
            ZegoRoomState.CONNECTING -> "CONNECTING"
            ZegoRoomState.DISCONNECTED -> "DISCONNECTED"
            else -> ""
        }
        RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onRoomStateUpdate", JSONObject().apply {
            put("roomID", roomID)
            put("state", stateString)
            put("errorCode", errorCode)
            put("extendedData", extendedData?.toString())
        })
        // Iterating a copy means a listener that adds or removes handlers during its callback does
        // not change the loop in progress.
        val copyHandlers = ArrayList(handlers)
        if (state == ZegoRoomState.CONNECTED) {
            // A CONNECTED that follows an error CONNECTING counts as a rejoin. It clears the mark,
            // reports onRejoinChannelSuccess in place of onJoinChannelSuccess and sets
            // joinedChannel again.
            if (java.lang.Boolean.TRUE == rejoiningRooms[roomID]) {
                rejoiningRooms[roomID] = false
                copyHandlers.forEach { handler ->
                    handler.onRejoinChannelSuccess(roomID, 0, 0)
                }
                joinedChannel = true
                return
            }
            // A CONNECTED while already joined is ignored.
            if (joinedChannel) {
                return
            }
            joinedChannel = true
            copyHandlers.forEach { handler ->
                handler.onJoinChannelSuccess(roomID, 0, 0)
            }

            return
        }

        if (state == ZegoRoomState.CONNECTING) {
            // CONNECTING with a nonzero error code clears joinedChannel and marks the room as
            // rejoining, so the next CONNECTED takes the rejoin branch. With error code 0 the mark
            // is cleared.
            if (errorCode != 0) {
                joinedChannel = false
                rejoiningRooms[roomID] = true
            } else {
                rejoiningRooms[roomID] = false
            }
            return
        }

        if (state == ZegoRoomState.DISCONNECTED) {
            // A DISCONNECTED with error code 0 is a normal leave and reaches listeners only if
            // joinedChannel was set.
            if (errorCode == 0) {
                if (!joinedChannel) {
                    return
                }
                joinedChannel = false
                copyHandlers.forEach { handler ->
                    handler.onLeaveChannel()
                }
                return
            }
            // An error DISCONNECTED is reported as onJoinChannelFail only when the room is not
            // marked as rejoining. During a rejoin no listener is called and the room stays
            // marked.
            if (java.lang.Boolean.TRUE != rejoiningRooms[roomID]) {
                copyHandlers.forEach { handler ->
                    handler.onJoinChannelFail(roomID, 0, errorCode)
                }
            }
            return
        }
    }

    // Rooms that are reconnecting after an error
    private val rejoiningRooms: MutableMap<String, Boolean> = LinkedHashMap()


    /**
     * 房间token即将过期回调
     *
     * @param roomID               房间ID
     * @param remainTimeInSecond   token剩余生效时间（单位：秒）
     */
    override fun onRoomTokenWillExpire(roomID: String?, remainTimeInSecond: Int) {
        // Listeners get an empty string, while the room ID and remaining seconds go only to the
        // event callback.
        handlers.forEach {
            it.onTokenPrivilegeWillExpire("")
        }
        RtcContext.engineConfig().eventCallback?.invoke(sourceName, RtcContext.rtcEngine().statsJson, "onRoomTokenWillExpire", JSONObject().apply {
            put("roomID", roomID)
            put("remainTimeInSecond", remainTimeInSecond)
        })
    }

    /**
     * Engine network quality events are dropped here, and listeners get onNetworkQuality only from
     * onPublisherQualityUpdate.
     */
    override fun onNetworkQuality(userID: String?, upstreamQuality: ZegoStreamQualityLevel, downstreamQuality: ZegoStreamQualityLevel) {
    }
}

/**
 * Logs the receiver string under the given tag through Logger.log.
 */
private fun String.printLog(tag: String) = Logger.log(tag, this)
