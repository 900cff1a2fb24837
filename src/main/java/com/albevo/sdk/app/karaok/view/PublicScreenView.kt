package com.albevo.sdk.app.karaok.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.JoinRoomMessage
import com.albevo.sdk.app.karaok.protocol.PublicScreenMessage
import com.albevo.sdk.app.karaok.room.LiveLifecycleObserver
import com.albevo.sdk.app.live.messagestyle.LiveSpanBuilder
import com.albevo.sdk.app.live.msg.MsgListAdapter
import com.albevo.sdk.app.live.msg.MsgViewHolderFactory
import com.albevo.sdk.app.live.msg.comment.MentionWatcher
import com.albevo.sdk.app.trtc.room.NestedScrollableHost
import com.albevo.sdk.app.trtc.room.smoothScrollTo
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.maskview.MaskRecyclerView
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolGiveGiftModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel
import com.albevo.sdk.business.business.model.msg.GiftMsgModel
import com.albevo.sdk.business.business.model.msg.ImageMsgModel
import com.albevo.sdk.business.business.model.msg.SpannableMsgModel
import com.albevo.sdk.business.business.model.msg.TextMsgModel
import com.albevo.sdk.business.business.model.room.ChatMessageBuilder
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

/**
 * 公屏区域
 *
 */
class PublicScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollableHost(context, attrs), LiveLifecycleObserver {
    private val msgList: MaskRecyclerView
    private val scrollToBottomButton: TextView
    private var adapter: MsgListAdapter? = null
    private var firstVisiblePosition: Int = 0
    private var lastVisiblePosition: Int = 0
    private var atBottom = true // 是否滚动到最底部
    private var unreadCount = 0 // 未读消息，滑动到底部时清零

    init {
        LayoutInflater.from(context).inflate(R.layout.live_public_screen_view, this, true)
        msgList = findViewById(R.id.msgList)
        scrollToBottomButton = findViewById(R.id.scrollToBottom)
    }

    // 是否可添加公屏消息（无房间信息时为 true）
    private val isPublicScreenOpen: Boolean
        get() = VoiceRoomModelSingle.IT.get().roomUserState?.isScreenEnabled ?: true

    // 更新脱离底部按钮相关UI
    private fun updateScrollButton() {
        val msgModels = VoiceRoomModelSingle.IT.get().chatMessageBuilder.pendingMessages
        if (CollectionUtils.isNotEmpty(msgModels)) {
            scrollToBottomButton.text = getStringById(R.string.seat_chat_by_ait)
            if (scrollToBottomButton.compoundDrawablePadding != 0) {
                scrollToBottomButton.compoundDrawablePadding = 0
                scrollToBottomButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            scrollToBottomButton.visible()
        } else {
            if (atBottom || unreadCount <= 0) {
                scrollToBottomButton.gone()
            } else {
                if (scrollToBottomButton.compoundDrawablePadding == 0) {
                    scrollToBottomButton.compoundDrawablePadding =
                        DensityUtils.dpToPx(scrollToBottomButton.context, 4f)
                    scrollToBottomButton.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            scrollToBottomButton.context,
                            R.drawable.ic_scroll_to_bottom
                        ), null, null, null
                    )
                }
                scrollToBottomButton.visible()
                val unread: String = if (unreadCount > 99) "99+" else unreadCount.toString()
                scrollToBottomButton.text = getFormattedString(R.string.unread_msgs, unread)
            }
        }
    }

    // 需要@的消息列表
    private fun getAitMessages(): MutableList<MultiModel> {
        return VoiceRoomModelSingle.IT.get().chatMessageBuilder.pendingMessages
    }

    // 将消息记入公屏消息记录
    private fun recordMessage(multiModel: MultiModel) {
        VoiceRoomModelSingle.IT.get().chatMessageBuilder.addMessage(multiModel)
    }

    // 移除已滑入可见区间的 @消息
    private fun removeOutOfRangeAit(first: Int, last: Int) {
        val textMsgList: MutableList<MultiModel> = getAitMessages()
        if (CollectionUtils.isEmpty(textMsgList)) {
            return
        }

        // position计算
        val removeMsgList: MutableList<MultiModel> = java.util.ArrayList()
        val firstGap = firstVisiblePosition - first // 上次与本次第一个可见 position 之差
        val lastGap = lastVisiblePosition - last
        if (firstGap == 0 && lastGap == 0) {
            return
        }
        for (multiModel in textMsgList) {
            val textModel = multiModel.data as TextMsgModel
            var remove = false
            if (firstGap >= 0 && lastGap >= 0) {
                // 向上滑动
                remove = first <= textModel.position && textModel.position < firstVisiblePosition
            } else {
                // 向下滑动
                if (lastVisiblePosition + 1 <= textModel.position && textModel.position <= last) {
                    remove = true
                }
            }
            if (remove) {
                removeMsgList.add(multiModel)
            }
        }
        if (!CollectionUtils.isNotEmpty(removeMsgList)) return
        textMsgList.removeAll(removeMsgList)
    }

    private fun scrollOrIncrementUnread() {
        if (atBottom) {
            msgList.smoothScrollToPosition(adapter!!.dataCount)
        } else {
            unreadCount++
            updateScrollButton()
        }
    }

    // 清除@消息
    private fun clearAitMessages() {
        VoiceRoomModelSingle.IT.get().chatMessageBuilder.markPendingPlayed()
    }

    private fun getStringById(@StringRes id: Int): String {
        return resources.getString(id)
    }

    private fun getFormattedString(@StringRes id: Int, vararg args: Any): String {
        return resources.getString(id, *args)
    }

    private fun onScrollButtonClick(view: View) {
        val msgModels: MutableList<MultiModel> = getAitMessages()
        if (CollectionUtils.isNotEmpty(msgModels)) {
            val textMsgModel = msgModels[0].data as TextMsgModel
            msgList.smoothScrollTo(context, textMsgModel.position)
            clearAitMessages()
            updateScrollButton()
        } else {
            msgList.smoothScrollToPosition(adapter!!.dataCount)
        }
    }

    // 消息列表是否为空
    private fun isMessageListEmpty(): Boolean {
        return CollectionUtils.isEmpty(adapter?.items)
    }

    // 添加一条消息
    fun addMessage(multiModel: MultiModel) {
        if (!isPublicScreenOpen) {
            return
        }
        if (adapter == null) {
            return
        }

        // 类型 6 的消息不在此添加
        if (multiModel.multiType == 6) {
            return
        }
        // 添加并更新数据
        adapter!!.addItem(multiModel)
        lastVisiblePosition++

        // 滚动处理
        scrollOrIncrementUnread()
    }

    // 重新设置消息列表
    fun setMessages(messages: List<MultiModel>?) {
        adapter?.clearItems()
        adapter?.items = messages ?: emptyList()
    }

    private val TAG: String = PublicScreenView::class.java.simpleName

    // IM 消息接收
    private val screenMsgObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            val roomModel = VoiceRoomModelSingle.IT
            if (!roomModel.get().roomUserState.isScreenEnabled) return// 房间未初始化
            Logger.log(TAG, "screenMsgImObserver: $msg")

            val message = JsonUtils.fromJson(msg, PublicScreenMessage::class.java) ?: return
            val multiModel = roomModel.get().chatMessageBuilder.buildTextMessage(message.text)
            if (multiModel != null) {
                addMessage(multiModel)
            }
        }
    }

    private val joinRoomObserver = object : MsgObserver<String> {
        override fun onMessage(msg: String, user: RoomModels.UserInfo) {
            val roomModel = VoiceRoomModelSingle.IT
            if (!roomModel.get().roomUserState.isScreenEnabled) {// 房间未初始化
                return
            }
            Logger.log(TAG, "joinRoomImObserver: $msg")
            val message: JoinRoomMessage = JsonUtils.fromJson(msg, JoinRoomMessage::class.java) ?: return
            if (message.isShowAnimation) {
                return
            }
            val userInfo = RoomModels.UserInfo()
            userInfo.userId = message.uid
            userInfo.userName = message.nickname
            userInfo.userAvatar = message.avatar
            val multiModel = roomModel.get().chatMessageBuilder.buildEnterMessage(userInfo)
            addMessage(multiModel)
        }
    }

    private val leaveRoomObserver = object : MsgObserver<String> {
        override fun onMessage(nick: String, info: RoomModels.UserInfo) {
            Logger.log(TAG, "leaveRoomImObserver: $nick")
            val multiModel =
                VoiceRoomModelSingle.IT.get().chatMessageBuilder.buildTextMessage("离开房间 $nick")
            addMessage(multiModel)
        }
    }

    override fun bindLifecycle(viewLifecycleOwner: LifecycleOwner) {
        LiveMsgDispatcher.observeGlobal(
            "001",
            viewLifecycleOwner,
            screenMsgObserver
        )
        LiveMsgDispatcher
            .observeGlobal("002", viewLifecycleOwner, joinRoomObserver)
        LiveMsgDispatcher
            .observeGlobal("003", viewLifecycleOwner, leaveRoomObserver)
    }

    fun addGiftMessage(protocolGiveGiftModel: ProtocolGiveGiftModel) {
        val giftMsgModel = GiftMsgModel()
        giftMsgModel.gift = protocolGiveGiftModel
        val giftModel = MultiModel()
        giftModel.multiType = 6
        giftModel.data = giftMsgModel
        recordMessage(giftModel)
        adapter?.addItem(giftModel)
        msgList.smoothScrollToPosition(adapter?.dataCount ?: 0)
        scrollOrIncrementUnread()
    }

    fun addImageMessage(sender: ProtocolUserModel?, path: String) {
        val imageMsgModel = ImageMsgModel()
        imageMsgModel.userInfo = sender
        imageMsgModel.originPath = path
        val size: Pair<Int, Int> = ViewUtils.getImageSize(path)
        imageMsgModel.width = size.first
        imageMsgModel.height = size.second
        val imageItem = MultiModel()
        imageItem.multiType = 5
        imageItem.data = imageMsgModel
        recordMessage(imageItem)
        adapter?.addItem(imageItem)
        msgList.smoothScrollToPosition(adapter?.dataCount ?: 0)
    }

    fun addPublicNotice() {
        // 公屏无消息且公告非空时追加公告
        val publicNotice = RoomConfigModel.getInstance().publicNotice
        if (isMessageListEmpty()
            && StringUtils.isNotEmpty(publicNotice)
        ) {
            val span = LiveSpanBuilder.twoColorText(
                context.getString(R.string.public_notice), publicNotice
            )
            addNoticeMessage(span, true)
        }
    }

    fun addNoticeMessage(msg: SpannableStringBuilder, force: Boolean) {
        if (!force && !isPublicScreenOpen) {
            return
        }
        val textModel = SpannableMsgModel()
        textModel.text = msg
        val multiModel = MultiModel()
        multiModel.multiType = 1
        multiModel.data = textModel
        recordMessage(multiModel)
        adapter?.addItem(multiModel)
        msgList.smoothScrollToPosition(adapter!!.dataCount)
        scrollOrIncrementUnread()
    }

    fun addTextMessage(
        textMsgModel: TextMsgModel,
        userId: String,
        msg: String,
        gifUrlStr: String
    ) {
        val multiModel = ChatMessageBuilder.buildEmojiMessage(userId, msg, gifUrlStr) ?: return
        multiModel.data = textMsgModel
        recordMessage(multiModel)
        adapter?.addItem(multiModel)
        msgList.smoothScrollToPosition(adapter?.dataCount ?: 0)
        MentionWatcher.getInstance().reset()
    }

    /**
     * 首次调用时创建适配器，之后只更新参数与数据
     */
    fun initData(roomId: Int, source: Int) {
        if (adapter == null) {
            adapter = MsgListAdapter(context, roomId, source, MsgViewHolderFactory())
            val linearLayoutManager = LinearLayoutManager(context)
            msgList.layoutManager = linearLayoutManager
            msgList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val first = linearLayoutManager.findFirstVisibleItemPosition()
                        val last = linearLayoutManager.findLastVisibleItemPosition()
                        // 移除已滑入可见区间的@消息
                        removeOutOfRangeAit(first, last)
                        // 更新可见
                        firstVisiblePosition = first
                        lastVisiblePosition = last
                        // 是否至底
                        atBottom = lastVisiblePosition == adapter!!.dataCount - 1
                        // 未读
                        if (atBottom) {
                            unreadCount = 0
                        }
                        updateScrollButton()
                    }
                }
            })
            msgList.setAdapter(adapter)
            msgList.multiGradient = msgList.defaultGradient
            scrollToBottomButton.setOnClickListener { view: View -> onScrollButtonClick(view) }
        }
        if (adapter != null) {
            adapter!!.setRoomId(roomId)
            adapter!!.setSourceType(source)
            adapter!!.items = VoiceRoomModelSingle.IT.get().chatMessageBuilder.messages
        }
        msgList.scrollToPosition(adapter!!.dataCount - 1)
        updateScrollButton()
    }
}
