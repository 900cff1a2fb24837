/*
 * Callback contract through which KaraokeVideoRoom passes on the events of its room manager, and
 * only while a listener is set. Implementers get channel joins and failures, token requests, room
 * destruction, and text, custom and IM messages, plus song progress through SEI.
 */
package com.albevo.sdk.app.karaok.room.service

import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.rtc.entity.SEIEntity
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Events of the KTV room engine (KaraokeVideoRoom) for the one listener it holds: the room's
 * channel, token and message events, and the progress of the song being sung.
 */
interface KaraokeRoomEventListener {
    /**
     * Engine errors, passed on with their code and message unchanged.
     */
    fun onError(code: Int, message: String)
    /**
     * The current token is about to lapse and should be renewed.
     */
    fun onTokenPrivilegeWillExpire()
    /**
     * The room needs a token before it can go on.
     */
    fun onRequestToken()
    fun onUserJoined(uid: Int, elapsed: Int)
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)
    fun onRtcLeaveChannel()
    fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int)
    /**
     * The room with this id was destroyed.
     */
    fun onRoomDestroy(roomId: String)
    fun onRecvRoomTextMsg(message: String, userInfo: RoomModels.UserInfo)
    /**
     * Raw IM SDK messages, passed on without parsing.
     */
    fun onRecvNewMessage(msg: V2TIMMessage)
    fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo)

    /**
     * The song's progress: the singer's player reports it locally, the listeners get it from the
     * stream.
     */
    fun onSEIReceived(sei: SEIEntity)
}
