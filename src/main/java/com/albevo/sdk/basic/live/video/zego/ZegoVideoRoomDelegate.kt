/*
 * Lists the events a ZegoVideoRoom delegate receives, from errors and channel joins to room
 * messages, token expiry and room destruction.
 */
package com.albevo.sdk.basic.live.video.zego

import com.albevo.sdk.basic.live.model.base.RoomModels
import com.tencent.imsdk.v2.V2TIMMessage

interface ZegoVideoRoomDelegate {
    fun onError(code: Int, message: String)

    fun onWarning(code: Int, message: String)
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)
    fun onRoomInfoChange(room: RoomModels.TXRoomInfo2)
    fun onRecvRoomTextMsg(text: String, sender: RoomModels.UserInfo)
    fun onRecvRoomCustomMsg(cmd: String, data: String, sender: RoomModels.UserInfo)
    fun onUserJoined(uid: Int, elapsed: Int)
    /**
     * Only onAudienceEnter and onAudienceExit have empty default bodies, so implementers may omit
     * them; every other member must be implemented.
     */
    fun onAudienceEnter(userInfo: RoomModels.UserInfo) {}
    fun onAudienceExit(userInfo: RoomModels.UserInfo) {}
    fun onRtcLeaveChannel()
    fun onRequestToken()

    fun onTokenPrivilegeWillExpire()
    fun onDebugLog(message: String)
    fun onRoomDestroy(roomId: String)

    fun onRecvNewMessage(msg: V2TIMMessage)
}
