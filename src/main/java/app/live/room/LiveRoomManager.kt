package app.live.room

import android.content.Context
import android.os.Handler
import androidx.annotation.MainThread
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.live.video.zego.ZegoVideoRoomImpl
import im.zego.zegoexpress.entity.ZegoCanvas

/**
 *在线直播房间内消息管理器，用于直播间内消息交互
 */
abstract class LiveRoomManager {
    /**
     * The factory always returns the ZEGO implementation, whatever the caller needs.
     */
    companion object {
        /**
         * It is synchronized on the companion, so concurrent first calls are serialized before
         * reaching ZegoVideoRoomImpl.
         */
        @JvmStatic
        @Synchronized
        fun sharedInstance(context: Context): LiveRoomManager {
            // 默认使用ZEGO直播
            return ZegoVideoRoomImpl.sharedInstance(context)
        }
    }

    /**
     * 登录
     *
     * @param sdkAppId          为Tencent IM应用在Tencent IM云控制台中的唯一标识(即 sdkAppId)
     * @param userId            用户 ID
     * @param userSig           sdkAppId 和 userId 计算出的签名，一般由服务器生成
     * @param callback          回调
     */
    abstract fun login(
        sdkAppId: Int,
        userId: String,
        userSig: String,
        callback: LiveRoomCallbacks.ResultCallback?
    )

    /**
     * 登出
     *
     * @param callback          回调
     */
    abstract fun logout(callback: LiveRoomCallbacks.ResultCallback?)

    /**
     * 设置自身用户信息
     *
     * @param nickName 用户昵称
     * @param avatarUrl 用户头像
     * @param callback 回调
     */
    abstract fun setSelfProfile(
        nickName: String,
        avatarUrl: String,
        location: String,
        extraInfo: String,
        callback: LiveRoomCallbacks.ResultCallback?
    )

    /**
     * 获取主播或其他观众信息
     *
     * @param userIdList 对应列表，需要携带用户id
     * @param callback 回调
     */
    abstract fun getUserInfoList(
        userIdList: List<String>,
        callback: LiveRoomCallbacks.UserInfoListCallback?
    )

    /**
     * 创建音视频直播房间，并加入房间
     *
     * @param roomId 房间号
     * @param roomParam 房间信息
     * @param callback 回调
     */
    abstract fun createAndEnterRoom(
        roomId: Int,
        roomParam: RoomModels.RoomParam?,
        callback: LiveRoomCallbacks.ResultCallback?
    )

    /**
     * 加入音视频直播房间
     *
     * @param roomId 房间号
     * @param callback 回调
     */
    abstract fun enterRoom(roomId: Int, callback: LiveRoomCallbacks.ResultCallback?)

    /**
     * 离开音视频直播房间
     *
     * @param callback 回调
     * @param quitGroup 是否同时退出房间的 IM 群组
     */
    abstract fun exitRoom(callback: LiveRoomCallbacks.ResultCallback?, quitGroup: Boolean)

    /**
     * 销毁音视频直播房间，主播使用
     *
     * @param callback 回调
     */
    abstract fun destroyRoom(callback: LiveRoomCallbacks.ResultCallback?)

    /**
     * 发送聊天文本消息
     *
     * @param message 消息内容
     * @param callback 回调
     */
    @MainThread
    abstract fun sendRoomTextMsg(message: String, callback: LiveRoomCallbacks.ResultCallback?): String?

    /**
     * 发送自定义消息
     *
     * @param cmd 针对自定义消息值
     * @param message 自定义消息内容
     * @param callback 回调
     */
    abstract fun sendRoomCustomMsg(
        cmd: String,
        message: String,
        callback: LiveRoomCallbacks.ResultCallback?
    )

    /**
     * 发送图片消息
     *
     * @param imagePath 本地图片地址
     * @param customData 随图片发出的自定义数据
     * @param callback 回调
     */
    abstract fun sendRoomImageMsg(
        imagePath: String,
        customData: String,
        callback: LiveRoomCallbacks.MessageSendCallback?
    )

    /**
     * Passing null is allowed by the signature.
     */
    abstract fun setDelegate(listener: LiveRoomListener?)

    /**
     * The handler is the one given to the implementation for delivering delegate events, and it
     * may be null.
     */
    abstract fun setDelegateHandler(handler: Handler?)

    /**
     * 主播开播，创建语音直播房间
     *
     * @param liveNum  房间号
     * @param token 进房TOKEN
     * @param anchorUid  主播ID
     */
    abstract fun joinChannel(liveNum: Int, token: String, anchorUid: Int)

    /**
     * 主播关播，销毁语音直播房间
     *
     * @param liveNum 房间号
     */
    abstract fun leaveChannel(liveNum: Int)

    /**
     * 主播静音/取消静音
     *
     * @param isMute 是否静音
     */
    abstract fun muteLocalAudio(isMute: Boolean)

    /**
     * This mutes playback of every remote stream, unlike muteLocalAudio, which acts on the local
     * capture.
     */
    abstract fun muteAllRemoteAudio(mute: Boolean)

    /**
     * 更新 RTC Token
     */
    abstract fun renewToken(token: String)

    /**
     * 设置变声、混响参数
     */
    abstract fun setVoiceChangerIndex(value: Int)

    /**
     * This sets the reverb index. Its current value is read back through getVoiceReverbIndex.
     */
    abstract fun setVoiceReverbIndex(value: Int)

    /**
     * 重置音频混响和音频变声
     */
    abstract fun resetVoiceEffect()

    /**
     * 获取音频混响和变声参数
     */
    abstract fun getVoiceReverbIndex(): Int

    /**
     * This reads back the value last passed to setVoiceChangerIndex, if the implementation stores
     * it.
     */
    abstract fun getVoiceChangerIndex(): Int

    /**
     * 播放远端流
     */
    abstract fun setupRemoteVideo(uid: Int, remote: ZegoCanvas?)

    /**
     * 开启/关闭耳返
     *
     * @param enable 是否开启
     */
    abstract fun enableListenBack(enable: Boolean)

    /**
     * This sits beside enableListenBack as a separate member, and isListenBackEnabled reports the
     * state.
     */
    abstract fun setListenBackEnabled(enable: Boolean)

    /**
     * This reports the ear-return state.
     */
    abstract fun isListenBackEnabled(): Boolean

    /**
     * This reports whether the room has currently been entered.
     */
    abstract fun isEnterRoom(): Boolean

    /**
     * These microphone calls are abstract here and mirror RtcEngine.startMicrophone and
     * stopMicrophone.
     */
    abstract fun startMicrophone()

    /**
     * This stops microphone capture and is paired with startMicrophone.
     */
    abstract fun stopMicrophone()

    /**
     * This switches the user to the audience role. switchToAnchor is the reverse switch.
     */
    abstract fun switchToAudience()

    abstract fun switchToAnchor()
}
