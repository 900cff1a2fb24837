/*
 * Declares the contract for a live video room: voice changer and reverb indices, a delegate with
 * an optional Handler for events, creating, entering, exiting and destroying rooms, joining and
 * leaving an RTC channel with token renewal, local and remote audio muting, IM login and profile,
 * room text, custom and image messages, and switching between anchor and audience roles. The
 * companion's sharedInstance is the shared entry point. It returns what
 * ZegoVideoRoomImpl.sharedInstance gives for the context, typed as LiveRoomManager rather than as
 * this class.
 */
package com.albevo.sdk.basic.live.video.zego

import android.content.Context
import android.os.Handler

import androidx.annotation.MainThread

import com.albevo.sdk.basic.live.model.base.RoomModels

import app.live.room.LiveRoomCallbacks
import app.live.room.LiveRoomManager

abstract class ZegoVideoRoom {

    // -------------- 直播房间管理相关 --------------

    abstract val voiceChangerIndex: Int
    abstract val voiceReverbIndex: Int
    abstract val isEnterRoom: Boolean
    abstract fun resetVoiceEffect()
    abstract fun setVoiceChangerIndex(voiceChangerIndex: Int)
    abstract fun setVoiceReverbIndex(voiceReverbIndex: Int)

    /**
     * 设置 Listener
     */
    abstract fun setDelegate(delegate: ZegoVideoRoomDelegate?)
    /**
     * setDelegate and setDelegateHandler both accept null, so either can be cleared on its own.
     */
    abstract fun setDelegateHandler(handler: Handler?)

    abstract fun createAndEnterRoom(roomId: Int, roomParam: RoomModels.RoomParam?, callback: LiveRoomCallbacks.ResultCallback?)
    abstract fun enterRoom(roomId: Int, callback: LiveRoomCallbacks.ResultCallback?)
    /**
     * With quitGroup the user also leaves the room's IM group, as in LiveRoomManager.exitRoom.
     */
    abstract fun exitRoom(callback: LiveRoomCallbacks.ResultCallback?, quitGroup: Boolean)
    abstract fun destroyRoom(callback: LiveRoomCallbacks.ResultCallback?)

    abstract fun renewToken(token: String)
    /**
     * The same liveNum is passed to joinChannel and to leaveChannel, and joinChannel also takes
     * the token and the anchor's uid.
     */
    abstract fun joinChannel(liveNum: Int, token: String, anchorUid: Int)
    abstract fun leaveChannel(liveNum: Int)

    /**
     * 静音自己
     *
     * @param isMute true 静音；false 不静音。
     */
    abstract fun muteLocalAudio(isMute: Boolean)
    abstract fun muteAllRemoteAudio(mute: Boolean)
    abstract fun enableListenBack(enable: Boolean)
    abstract val isListenBackEnabled: Boolean

    /**
     * login, logout and setSelfProfile take an optional ResultCallback, while getUserInfoList
     * answers through a list callback.
     */
    abstract fun login(sdkAppId: Int, userId: String, userSig: String, callback: LiveRoomCallbacks.ResultCallback?)
    abstract fun logout(callback: LiveRoomCallbacks.ResultCallback?)
    abstract fun setSelfProfile(
        userId: String,
        userName: String,
        avatarUrl: String,
        location: String,
        callback: LiveRoomCallbacks.ResultCallback?
    )

    abstract fun getUserInfoList(userIds: List<String>, callback: LiveRoomCallbacks.UserInfoListCallback?)

    /**
     * 直播间广播文字消息
     *
     * @param message 自定义文本消息
     */
    @MainThread
    abstract fun sendRoomTextMsg(message: String, callback: LiveRoomCallbacks.ResultCallback?): String?

    /**
     * 文本直播间发消息 Cmd方式
     *
     * @param cmd      自定义 CMD 命令字
     * @param message  自定义文本消息
     * @param callback 回调
     */
    abstract fun sendRoomCustomMsg(cmd: String, message: String, callback: LiveRoomCallbacks.ResultCallback?)

    /**
     * 发送图片消息
     */
    abstract fun sendRoomImageMsg(
        imagePath: String,
        uuid: String,
        callback: LiveRoomCallbacks.MessageSendCallback?
    )

    /**
     * 切换到主播角色
     */
    abstract fun switchToAnchor()

    /**
     * 切换到观众角色
     */
    abstract fun switchToAudience()

    /**
     * 开启麦克风采集
     */
    abstract fun startMicrophone()

    /**
     * 关闭麦克风采集
     */
    abstract fun stopMicrophone()

    companion object {
        // @Synchronized makes concurrent sharedInstance calls run one at a time, so the delegated
        // lookup is never entered twice at once.
        @JvmStatic
        @Synchronized
        fun sharedInstance(context: Context): LiveRoomManager {
            return ZegoVideoRoomImpl.sharedInstance(context)
        }
    }
}
