/*
 * A process-wide store of the signed-in user's conversations. init registers the listener once and
 * pages through the whole list. Each page or change is merged by id and followed by a
 * "conversationsUpdated" post carrying the recomputed unread total. The getters compute from that
 * map on demand, so they reflect only the pages loaded so far.
 */
package com.albevo.sdk.app.ui.im.conversation

import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Follows the IM conversations once the IM sign-in has worked: their unread total and the time of
 * the newest message, for the message centre and the room bars. Every change is posted as
 * "conversationsUpdated" with the unread total.
 */
object ConversationHelper {

    private const val PAGE_SIZE = 100

    /**
     * Keyed by conversation id, so a changed conversation replaces the one held.
     */
    private val conversations = LinkedHashMap<String, V2TIMConversation>()
    /**
     * Keeps the listener from being added twice when init runs for each sign-in.
     */
    private var listening = false

    /**
     * Profiles of the users chatted with, keyed by user id; a newer profile replaces the one held.
     */
    private val users = HashMap<String, V2TIMUserFullInfo>()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: List<V2TIMConversation>) {
            update(conversationList)
        }

        override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
            update(conversationList)
        }
    }

    /**
     * Starts over for the user just signed in: follows the changes and loads every page.
     */
    fun init() {
        // Dropping the previous user's conversations first keeps their unread counts out of the
        // new total.
        conversations.clear()
        if (!listening) {
            V2TIMManager.getConversationManager().addConversationListener(conversationListener)
            listening = true
        }
        loadPage(0)
    }

    private fun loadPage(nextSeq: Long) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    update(result.conversationList)
                    if (!result.isFinished) {
                        loadPage(result.nextSeq)
                    }
                }

                // A failed page ends the paging silently; the totals then cover only the pages
                // already merged.
                override fun onError(code: Int, desc: String?) {
                }
            })
    }

    private fun update(conversationList: List<V2TIMConversation>) {
        for (conversation in conversationList) {
            conversations[conversation.conversationID] = conversation
        }
        // Posted after every page and every change, so while 250 conversations load, the total is
        // posted three times and grows page by page.
        LiveMirror.getInstance().post("conversationsUpdated", getUnreadCount())
    }

    fun isLogined(): Boolean =
        V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED

    fun updateUserInfo(info: V2TIMUserFullInfo?) {
        if (info != null) {
            // A null profile is ignored.
            users[info.userID] = info
        }
    }

    /**
     * 0 with no conversations; unread counts of 3, 0 and 5 give 8.
     */
    fun getUnreadCount(): Int = conversations.values.sumOf { it.unreadCount }

    /**
     * Seconds since the epoch of the newest message, 0 with none.
     */
    fun getTimestamp(): Long = conversations.values.maxOfOrNull { it.lastMessage?.timestamp ?: 0L } ?: 0L

    /**
     * Marks every conversation with unread messages as read; the IM service then reports them
     * changed.
     */
    fun clearUnreadCount() {
        for (conversation in conversations.values) {
            if (conversation.unreadCount > 0) {
                // Called for each conversation with unread messages, keyed by its userID and
                // without a callback, so nothing here waits for or checks the result.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(conversation.userID, null)
            }
        }
    }
}
