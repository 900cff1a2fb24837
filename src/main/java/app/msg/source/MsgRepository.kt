package app.msg.source

import app.assistant.model.AssistantModel
import app.assistant.model.ChatState
import app.live.base.BaseService
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper
import com.albevo.sdk.basic.utils.DateFormats
import com.albevo.sdk.business.business.msg.model.MsgCardModel
import com.albevo.sdk.business.business.msg.model.MsgCommentListModel
import com.albevo.sdk.business.business.msg.model.MsgCommentModel
import com.albevo.sdk.business.business.msg.model.MsgFeedListModel
import com.albevo.sdk.business.business.msg.model.MsgInfoListModel
import com.albevo.sdk.business.business.msg.model.MsgInfoModel
import com.albevo.sdk.business.business.msg.model.MsgInteractionListModel
import com.albevo.sdk.business.business.msg.model.MsgInteractionModel
import com.albevo.sdk.business.business.msg.model.MsgNoticeListModel
import com.albevo.sdk.business.business.msg.model.MsgNoticeModel
import com.albevo.sdk.business.business.msg.model.MsgProfileModel
import com.albevo.sdk.business.business.msg.model.MsgSummaryListModel
import com.albevo.sdk.business.business.msg.model.MsgTypeModel
import com.albevo.sdk.business.filecloud.HttpFileManager
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

class MsgRepository private constructor() : BaseService(), MsgDataSource {

	companion object {
		const val LIKE_TYPE = "like"
		const val MUSICAL_NOTE_TYPE = "musicalnote"
		const val COMMENT_TAG = "comment"
		const val THUMB_TYPE = "thumb"
		const val FANS_TYPE = "fans"
		const val DIALOG_TYPE = "dialog"
		const val UGC_COMMENT_TYPE = "ugccomment"
		private const val ASSISTANT_TYPE = "asst"
		private const val COVER_TYPE = "cover"
		private const val REPLY_TYPE = "reply"
		private const val MELTAFEN_TYPE = "meltafen"
		private const val MELTAFEN_ALT_TYPE = "meltafen"
		private const val COMMENT_TYPE = "comment"
		private const val COMMENT_TYPE_ALT = "comment"

		private object Holder {
			val REPOSITORY = MsgRepository()
		}
		fun getInstance(): MsgRepository {
			return Holder.REPOSITORY
		}
	}

	override fun loadAssistant(
		mode: String?,
		lastId: String?,
		count: Int
	): ChatState {
		val data = database.msgRepository.getSystemMessages(mode, lastId, count)
		val pager = ChatState()
		pager.mode = data.mode
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		val result: MutableList<AssistantModel> = ArrayList()
		pager.messages = result
		val rows = data.rows
		if (CollectionUtils.isEmpty(rows)) {
			return pager
		}
		for (bean in rows) {
			val model = AssistantModel()
			model.id = bean.msgId.toString()
			model.avatar = bean.userInfo.avatarUrl
			model.content = bean.data.content.text
			model.imgUrl = bean.data.content.mediaUrl
			if (StringUtils.isNotEmpty(bean.timeline)) {
				val timestamp = bean.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeAssistant(timestamp)
				model.timeline = timestamp
			}
			model.isFrom = StringUtils.equals(
				ASSISTANT_TYPE, bean.data.dataType
			)
			if (model.isFrom) {
				model.link = bean.data.content.link
				model.title = bean.data.content.title
			}
			result.add(model)
		}
		return pager
	}

	override fun loadUnread(): MsgProfileModel {
		val data = database.msgRepository.getInteractCount()
		val profileModel = MsgProfileModel()
		profileModel.nickname = data.comment
		profileModel.avatarUrl = data.fans
		profileModel.signature = data.like
		profileModel.location = data.thumb
		profileModel.city = data.dialog
		profileModel.birthday = data.musicalNote
		profileModel.phone = data.ugcComment
		return profileModel
	}

	override fun clearUnread(action: String?) {
		database.msgRepository.clearUnreadCount(action)
	}

	override fun sendAssistantMsg(text: String?, mediaUrl: String?) {
		database.msgRepository.sendAssistantMsg(text, mediaUrl)
	}

	override fun loadComments(
		mode: String?,
		lastId: String?,
		count: Int
	): MsgCommentListModel {
		val data = database.msgRepository.getInteractList(COMMENT_TAG, mode, lastId, count)
		val pager = MsgCommentListModel()
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		pager.mode = data.mode
		val result: MutableList<MsgCommentModel> = ArrayList()
		pager.items = result
		val rows = data.rows
		for (bean in rows) {
			val model = MsgCommentModel()
			if (StringUtils.isNotEmpty(bean.timeline)) {
				val timestamp = bean.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeSdk(timestamp)
			}
			if (bean.data == null || bean.userInfo == null) {
				continue
			}
			if (bean.userInfo != null) {
				model.avatarUrl = bean.userInfo.avatarUrl
				model.nickname = bean.userInfo.nickname
				model.age = StringUtils.parseInt(bean.userInfo.age, 0)
				model.gender = StringUtils.parseInt(bean.userInfo.gender, 0)
				model.city = bean.userInfo.city
				model.userId = bean.userInfo.userId
			}
			if (bean.data.dataType != null) {
				when (bean.data.dataType) {
					REPLY_TYPE -> {
						model.type = 1
					}
					COMMENT_TYPE -> {
						model.type = 0
					}
					MELTAFEN_TYPE -> {
						model.type = 2
					}
				}
			}
			if (bean.data.opus != null) {
				model.code = bean.data.opus.code
				model.text = bean.data.opus.name
			}
			if (bean.data.content != null) {
				model.content = bean.data.content.text
				model.mediaUrl = bean.data.content.mediaUrl
			}
			model.isRead = false
			result.add(model)
		}
		return pager
	}

	override fun loadLikes(
		mode: String?,
		lastId: String?,
		count: Int
	): MsgNoticeListModel {
		val data = database.msgRepository.getInteractList(LIKE_TYPE, mode, lastId, count)
		val pager = MsgNoticeListModel()
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		pager.mode = data.mode
		val result: MutableList<MsgNoticeModel> = ArrayList()
		pager.items = result
		for (entity in data.rows) {
			val model = MsgNoticeModel()
			if (StringUtils.isNotEmpty(entity.timeline)) {
				val timestamp = entity.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeSdk(timestamp)
			}
			if (entity.data == null || entity.userInfo == null) {
				continue
			}
			if (entity.userInfo != null) {
				model.avatarUrl = entity.userInfo.avatarUrl
				model.nickname = entity.userInfo.nickname
				model.age = StringUtils.parseInt(entity.userInfo.age, 0)
				model.gender = StringUtils.parseInt(entity.userInfo.gender, 0)
				model.city = entity.userInfo.city
				model.userId = entity.userInfo.userId
			}
			if (entity.data.opus != null) {
				model.code = entity.data.opus.code
				model.noticeText = entity.data.opus.name
			}
			model.isRead = false
			result.add(model)
		}
		return pager
	}

	override fun loadThumbs(
		mode: String?,
		lastId: String?,
		count: Int
	): MsgSummaryListModel {
		val data = database.msgRepository.getInteractList(THUMB_TYPE, mode, lastId, count)
		val pager = MsgSummaryListModel()
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		pager.mode = data.mode
		val result: MutableList<MsgTypeModel> = ArrayList()
		pager.items = result
		val rows = data.rows
		for (entity in rows) {
			val model = MsgTypeModel()
			if (StringUtils.isNotEmpty(entity.timeline)) {
				val timestamp = entity.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeSdk(timestamp)
			}
			if (entity.data == null || entity.userInfo == null) {
				continue
			}
			if (entity.userInfo != null) {
				model.avatarUrl = entity.userInfo.avatarUrl
				model.nickname = entity.userInfo.nickname
				model.age = StringUtils.parseInt(entity.userInfo.age, 0)
				model.gender = StringUtils.parseInt(entity.userInfo.gender, 0)
				model.city = entity.userInfo.city
				model.userId = entity.userInfo.userId
			}
			if (entity.data.dataType != null) {
				val dataType = entity.data.dataType
				if (dataType == MELTAFEN_ALT_TYPE) {
					model.type = 1
				} else if (dataType == COMMENT_TYPE_ALT) {
					model.type = 0
				}
			}
			if (entity.data.opus != null) {
				model.code = entity.data.opus.code
			}
			if (entity.data.content != null) {
				model.label = entity.data.content.text
			}
			model.isRead = false
			result.add(model)
		}
		return pager
	}

	override fun loadMusicalNotes(
		mode: String?,
		lastId: String?,
		count: Int
	): MsgFeedListModel {
		val data = database.msgRepository.getInteractList(MUSICAL_NOTE_TYPE, mode, lastId, count)
		val pager = MsgFeedListModel()
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		pager.mode = data.mode
		val result: MutableList<MultiModel> = ArrayList()
		pager.items = result
		for (entity in data.rows) {
			val model = MsgCardModel()
			if (StringUtils.isNotEmpty(entity.timeline)) {
				val timestamp = entity.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeAssistant(timestamp)
			}
			if (entity.data == null || entity.userInfo == null) {
				continue
			}
			if (entity.userInfo != null) {
				model.avatarUrl = entity.userInfo.avatarUrl
				model.nickname = entity.userInfo.nickname
				model.age = StringUtils.parseInt(entity.userInfo.age, 0)
				model.gender = StringUtils.parseInt(entity.userInfo.gender, 0)
				model.city = entity.userInfo.city
				model.userId = entity.userInfo.userId
			}
			entity.data.opus?.let {
				model.code = it.code
				model.headline = it.name
				model.subheadline = it.giftName
				model.thumbnailUrl = it.giftNum
				model.footer = it.musicalNum
			}
			model.isRead = false
			val multiModel = MultiModel()
			multiModel.data = model
			multiModel.multiType = 0
			result.add(multiModel)
		}
		return pager
	}

	override fun loadUgcComments(
		mode: String?,
		lastId: String?,
		count: Int
	): MsgInteractionListModel {
		val data = database.msgRepository.getInteractList(UGC_COMMENT_TYPE, mode, lastId, count)
		val pager = MsgInteractionListModel()
		pager.cursor = data.lastId.toString()
		pager.isLoadMoreEnabled = CollectionUtils.size(data.rows) == count
		pager.mode = data.mode
		val result: MutableList<MsgInteractionModel> = ArrayList()
		pager.items = result
		for (entity in data.rows) {
			val model = MsgInteractionModel()
			if (StringUtils.isNotEmpty(entity.timeline)) {
				val timestamp = entity.timeline.toLong() * 1000
				model.time = DateFormats.formatTimeSdk(timestamp)
			}
			if (entity.data == null || entity.userInfo == null) {
				continue
			}
			if (entity.userInfo != null) {
				model.avatarUrl = entity.userInfo.avatarUrl
				model.nickname = entity.userInfo.nickname
				model.age = StringUtils.parseInt(entity.userInfo.age, 0)
				model.gender = StringUtils.parseInt(entity.userInfo.gender, 0)
				model.city = entity.userInfo.city
				model.userId = entity.userInfo.userId
			}
			if (entity.data.opus != null) {
				model.code = entity.data.opus.code
			}
			if (entity.data.content != null) {
				model.interactionType =
					if (!StringUtils.isEmpty(entity.data.content.subType))
						entity.data.content.subType
					else
						""
				model.sourceId = entity.data.content.text
				model.mediaUrl = entity.data.content.mediaUrl
				if (!StringUtils.isEmpty(model.interactionType)) {
					model.type = 2
				}
			}
			model.isRead = false
			result.add(model)
		}
		return pager
	}

	override fun loadMsgCenter(): MsgInfoListModel {
		val data = database.msgRepository.getSystemMessageList()
		val pager = MsgInfoListModel()
		val result: MutableList<MsgInfoModel> = ArrayList()
		pager.items = result
		val rows = data.rows
		if (rows != null) {
			for (entity in rows) {
				val model = MsgInfoModel()
				if (RouteNavigator.isSameRoute(entity.link, "/msg/dynamic")) {
					model.type = 3
				} else if (RouteNavigator.isSameRoute(entity.link, "/msg/system")) {
					model.type = 0
				} else {
					model.type = 1
				}
				model.title = entity.icon
				model.description = entity.name
				if (StringUtils.isNotEmpty(entity.timeline)) {
					val timestamp = entity.timeline.toLong() * 1000
					model.linkUrl = DateFormats.formatTimeSdk(timestamp)
				}
				model.badge = entity.content
				model.iconUrl = entity.link
				result.add(model)
			}
		}
		// The IM conversation entry is always appended after the server-provided entries
		val model = MsgInfoModel()
		model.badge = com.albevo.sdk.basic.utils.AppContext.getContext().getString(R.string.conversation_msg_center_msg)
		model.description = com.albevo.sdk.basic.utils.AppContext.getContext().getString(R.string.conversation_msg_center_name)
		if (ConversationHelper.getTimestamp() != 0L) {
			val timestamp = ConversationHelper.getTimestamp() * 1000
			model.linkUrl = DateFormats.formatTimeSdk(timestamp)
		}
		model.count = ConversationHelper.getUnreadCount()
		model.iconUrl = "/conversation"
		model.type = 2
		result.add(model)
		return pager
	}

	override fun uploadCover(
		filePath: String?,
		callback: HttpFileManager.UploadKeyCallback?
	) {
		val params = app.live.base.AppContext.getInstance()
			.session.cloudStorage
			.getCredential(COVER_TYPE)
		HttpFileManager
			.getInstance(com.albevo.sdk.basic.utils.AppContext.getContext())
			.uploadAsyncWithKey(params, filePath, callback)
	}
}
