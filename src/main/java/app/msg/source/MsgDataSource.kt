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

	fun loadLikes(mode: String?, lastId: String?, count: Int): MsgNoticeListModel

	fun loadUgcComments(mode: String?, lastId: String?, count: Int): MsgInteractionListModel

	fun loadThumbs(mode: String?, lastId: String?, count: Int): MsgSummaryListModel

	fun uploadCover(filePath: String?, callback: HttpFileManager.UploadKeyCallback?)

	fun loadMsgCenter(): MsgInfoListModel

	fun loadAssistant(mode: String?, lastId: String?, count: Int): ChatState

	fun sendAssistantMsg(text: String?, mediaUrl: String?)

	fun loadUnread(): MsgProfileModel

	fun clearUnread(action: String?)

	fun loadMusicalNotes(mode: String?, lastId: String?, count: Int): MsgFeedListModel

	fun loadComments(mode: String?, lastId: String?, count: Int): MsgCommentListModel
}
