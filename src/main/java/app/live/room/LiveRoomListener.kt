package app.live.room

import com.albevo.sdk.basic.live.model.base.RoomModels
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 直播间收到的消息及事件
 */
interface LiveRoomListener {
    /**
     * 人员进入房间事件
     *
     * @param userInfo 用户信息
     */
    fun onAudienceEnter(userInfo: RoomModels.UserInfo) {}

    /**
     * 人员离开房间事件
     *
     * @param userInfo 用户信息
     */
    fun onAudienceExit(userInfo: RoomModels.UserInfo) {}

    /**
     * 收到房间内文本消息
     *
     * @param message 消息内容
     * @param userInfo 用户信息
     */
    fun onRecvRoomTextMsg(message: String, userInfo: RoomModels.UserInfo)

    /**
     * 收到房间内对应的自定义消息指令
     *
     * @param cmd 自定义消息指令
     * @param message 自定义消息内容
     * @param userInfo 用户信息
     */
    fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: RoomModels.UserInfo)

    /**
     * 当RTC SDK token 需要重新拉流时
     */
    fun onRequestToken()

    /**
     * 当RTC SDK token 的权限即将过期
     */
    fun onTokenPrivilegeWillExpire()

    /**
     * RTC 房间返回事件，进入房间
     *
     * @param channel 房间id
     * @param uid 用户id
     * @param elapsed 用时时长
     */
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)

    /**
     * RTC 房间返回事件，进入房间失败
     *
     * @param channel 房间id
     * @param uid 用户id
     * @param errorCode 失败code
     */
    fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int)

    /**
     * RTC 与主播关联成功，拿到主播id
     *
     * @param uid 主播id
     * @param elapsed 用时时长
     */
    fun onUserJoined(uid: Int, elapsed: Int)

    /**
     * RTC 房间返回事件，离开房间
     */
    fun onRtcLeaveChannel()

    /**
     * 直播房间信息改变
     *
     * @param  roomInfo 房间信息
     */
    fun onRoomInfoChange(roomInfo: RoomModels.TXRoomInfo2)

    /**
     * 直播房间被销毁
     *
     * @param roomId 房间id
     */
    fun onRoomDestroy(roomId: String)

    /**
     * 收到 RTC 的错误
     *
     * @param code  错误码
     * @param message 错误消息
     */
    fun onError(code: Int, message: String)

    /**
     * 收到 RTC 的警告回调
     *
     * @param code 警告码
     * @param message  警告信息
     */
    fun onWarning(code: Int, message: String)

    /**
     * 收到 RTC 的日志
     *
     * @param message 日志
     */
    fun onDebugLog(message: String)

    /**
     * 收到新消息
     *
     * @param msg 消息内容
     */
    fun onRecvNewMessage(msg: V2TIMMessage)
}
