/*
 * Declares the messaging and live-room operations: paged reads of chats, groups, records, notices,
 * settings and details keyed by uid, id and limit, plus config, unread count, sending, deleting
 * and file upload. Message reads may return null, while the three live reads return a non-null
 * LiveInfoModel.
 */
package app.msg.impl

import com.albevo.sdk.business.business.live.model.LiveInfoModel
import com.albevo.sdk.business.business.msg.model.ChatMessageModel
import com.albevo.sdk.business.business.msg.model.GroupInfoModel
import com.albevo.sdk.business.business.msg.model.MsgConfigModel
import com.albevo.sdk.business.business.msg.model.MsgDetailModel
import com.albevo.sdk.business.business.msg.model.MsgNoticeModel
import com.albevo.sdk.business.business.msg.model.MsgRecordModel
import com.albevo.sdk.business.business.msg.model.MsgSettingsModel
import com.albevo.sdk.business.business.msg.model.UnreadCountModel
import com.albevo.sdk.business.filecloud.HttpFileManager

/**
 * uploadFile returns nothing, so its result reaches the caller only through the UploadKeyCallback.
 */
interface MessageApi {
    /**
     * 获取聊天信息列表
     */
    fun getChatMessage(uid: String?, id: String?, limit: Int): ChatMessageModel?
    /**
     * 获取群组信息
     */
    fun getGroupInfo(uid: String?, id: String?, limit: Int): GroupInfoModel?
    /**
     * 获取消息记录
     */
    fun getMsgRecord(uid: String?, id: String?, limit: Int): MsgRecordModel?
    /**
     * 获取消息通知
     */
    fun getMsgNotice(uid: String?, id: String?, limit: Int): MsgNoticeModel?
    /**
     * 获取消息设置
     */
    fun getMsgSettings(uid: String?, id: String?, limit: Int): MsgSettingsModel?

    fun getMsgDetail(uid: String?, id: String?, limit: Int): MsgDetailModel?
    /**
     * 获取私信配置信息
     */
    fun getMsgConfig(): MsgConfigModel?
    /**
     * 发送消息
     */
    fun sendMessage(uid: String?, chatText: String?)
    /**
     * 删除消息
     */
    fun deleteMessage(id: String?)
    /**
     * 获取未读消息数量
     */
    fun getUnreadCount(): UnreadCountModel?
    /**
     * 上传文件
     */
    fun uploadFile(path: String?, callback: HttpFileManager.UploadKeyCallback?)


    /**
     * Unlike getLiveList and getLiveRoomInfo, this takes a liveType string in place of an id; all
     * three return the same LiveInfoModel type.
     */
    fun getLiveInfo(uid: String, liveType: String, limit: Int): LiveInfoModel

    /**
     * 直播列表
     */
    fun getLiveList(uid: String, id: String, limit: Int): LiveInfoModel

    /**
     * Takes no limit, unlike the other two live reads.
     */
    fun getLiveRoomInfo(uid: String, id: String): LiveInfoModel
}
