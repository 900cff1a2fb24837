package app.rtc.listener

import com.albevo.sdk.basic.live.rtc.entity.RTCVolumeInfo

/**
 * SDK 事件监听同时提供 Java 以及 Kotlin 代理使用，减少必须实现的方法
 */
interface RtcEventListener {
    /**
     * 发生错误。
     *
     * @param err 错误代码
     */
    fun onError(err: Int) {}

    /**
     * 加入频道成功。
     *
     * @param channel 频道名
     * @param uid     用户ID
     * @param elapsed 加入频道耗时（毫秒）
     */
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    /**
     * 重新加入频道成功。
     *
     * @param channel 频道名
     * @param uid     用户ID
     * @param elapsed 重新加入频道耗时（毫秒）
     */
    fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}

    /**
     * 离开频道。
     */
    fun onLeaveChannel() {}

    /**
     * 用户身份已切换。
     *
     * @param oldRole 旧身份
     * @param newRole 新身份
     */
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}

    /**
     * 远端用户（通信场景）/ 主播（直播场景）加入当前频道的回调。
     *
     * @param uid     远端用户/主播 ID
     * @param elapsed 加入频道耗时（毫秒）
     */
    fun onUserJoined(uid: Int, elapsed: Int) {}

    /**
     * 远端用户（通信场景）/主播（直播场景）离开当前频道回调。
     *
     * @param uid    远端用户/主播 ID
     * @param reason 离开原因
     */
    fun onUserOffline(uid: Int, reason: Int) {}

    /**
     * 远端视频首帧解码回调。
     *
     * @param uid     远端用户/主播 ID
     * @param width   视频流宽（像素）
     * @param height  视频流高（像素）
     * @param elapsed 首帧解码耗时（毫秒）
     */
    fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}

    /**
     * 提醒客户端 Token 过期。
     */
    fun onRequestToken() {}

    /**
     * Token 即将过期回调。
     *
     * @param token   会过期的 Token 值
     */
    fun onTokenPrivilegeWillExpire(token: String) {}

    /**
     * 本地网络连接状态变化回调。
     *
     * @param state  当前网络连接状态
     * @param reason 引起当前网络状态变化的原因
     */
    fun onConnectionStateChanged(state: Int, reason: Int) {}

    /**
     * 音效播放完成。
     *
     * @param soundId 音效 ID
     */
    fun onAudioEffectFinished(soundId: Int) {}

    /**
     * 混音状态改变回调（仅混音文件）。
     *
     * @param state 状态码
     * @param reason  原因
     */
    fun onAudioMixingStateChanged(state: Int, reason: String) {}

    /**
     * 本地网络质量报告回调。
     *
     * @param quality 网络质量
     */
    fun onLastmileQuality(quality: Int) {}

    /**
     * 网络质量回调
     *
     * @param uid       用户ID
     * @param txQuality 上行网络质量
     * @param rxQuality 下行网络质量
     */
    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {}

    /**
     * 收到 SEI 消息回调。
     *
     * @param streamID SEI来源流ID
     * @param data     收到的消息内容
     */
    fun onPlayerRecvSEI(streamID: String, data: ByteArray) {}

    /**
     * 频道中说话者的信息。
     *
     * @param speakers      说话者（数组结构）
     * @param totalVolume    混音后的音量
     */
    fun onAudioVolumeIndication(speakers: List<String>?, totalVolume: Int) {}

    /**
     * 远端用户语音音量回调
     *
     * @param userVolumes 每个说话者的用户ID和音量信息
     * @param totalVolume 混音后的总音量
     */
    fun onUserVoiceVolume(userVolumes: List<RTCVolumeInfo>, totalVolume: Int) {}

    /**
     * 连接丢失
     */
    fun onConnectionLost() {}

    /**
     * 加入频道失败
     *
     * @param channel   channel name
     * @param uid       user ID
     * @param errorCode sdk error code
     */
    fun onJoinChannelFail(channel: String, uid: Int, errorCode: Int) {}

    /**
     * 转发流事件更新
     *
     * @param code     错误码
     */
    fun onChannelMediaRelayEvent(code: Int) {}

    /**
     * 转发流状态发生改变
     *
     * @param state 状态码
     */
    fun onChannelMediaRelayStateChanged(state: Int, code: Int) {}
}
