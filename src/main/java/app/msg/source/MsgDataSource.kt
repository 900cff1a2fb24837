package app.msg.source

import app.assistant.model.ChatState
import com.albevo.sdk.business.business.msg.model.MsgCommentListModel
import com.albevo.sdk.business.business.msg.model.MsgFeedListModel
import com.albevo.sdk.business.business.msg.model.MsgInfoListModel
import com.albevo.sdk.business.business.msg.model.MsgInteractionListModel
import com.albevo.sdk.business.business.msg.model.MsgNoticeListModel
import com.albevo.sdk.business.business.msg.model.MsgProfileModel
import com.albevo.sdk.business.business.msg.model.MsgSummaryListModel
import com.albevo.sdk.business.filecloud.HttpFileManager

interface MsgDataSource {

	fun loadLikes(time: String?, tag: String?, count: Int): MsgNoticeListModel

	fun loadUgcComments(time: String?, tag: String?, count: Int): MsgInteractionListModel

	fun loadThumbs(time: String?, tag: String?, count: Int): MsgSummaryListModel

	fun uploadCover(filePath: String?, callback: HttpFileManager.UploadKeyCallback?)

	fun loadMsgCenter(): MsgInfoListModel

	fun loadAssistant(time: String?, tag: String?, count: Int): ChatState

	fun sendAssistantMsg(text: String?, mediaUrl: String?)

	fun loadUnread(): MsgProfileModel

	fun clearUnread(action: String?)

	fun loadMusicalNotes(time: String?, tag: String?, count: Int): MsgFeedListModel

	fun loadComments(time: String?, tag: String?, count: Int): MsgCommentListModel
}
