/*
 * Lets implementers of LiveRoomListener skip the debug, error, warning, text, custom, new-message,
 * room-change and room-destroy events through empty bodies, while the token, channel and
 * user-joined events stay abstract.
 */
package app.live.room

import com.albevo.sdk.basic.live.model.base.RoomModels
import com.tencent.imsdk.v2.V2TIMMessage

interface LiveRoomDetailListener : LiveRoomListener {
    override fun onDebugLog(message: String) {}

    override fun onError(code: Int, message: String) {}

    override fun onRecvRoomTextMsg(message: String, userInfo: RoomModels.UserInfo) {}

    override fun onRecvNewMessage(msg: V2TIMMessage) {}

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo) {}

    override fun onWarning(code: Int, message: String) {}

    override fun onRoomInfoChange(roomInfo: RoomModels.TXRoomInfo2) {}

    override fun onRoomDestroy(roomId: String) {}
}
