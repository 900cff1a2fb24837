/*
 * Shows the system assistant conversation as a login-guarded list screen, with one presenter that
 * clears unread state on creation and delivers pages through onModel. Each page is flipped into
 * ascending order and put ahead of the adapter's existing items. The time labels of the whole list
 * are then recomputed. The first page redraws everything and scrolls to the last row; later pages
 * only report an insertion at the top.
 */
package com.albevo.sdk.app.ui.assistant

import android.graphics.Color
import android.os.Bundle

import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginGuard
import com.albevo.sdk.app.signature.message.chat.mvp.CloudFileListPresenter as AssistantPresent
import com.albevo.sdk.app.signature.message.chat.mvp.ConversationView
import com.albevo.sdk.app.trtc.room.smoothScrollTo
import com.albevo.sdk.app.ui.assistant.adapter.AssistantAdapter
import com.albevo.sdk.app.ui.common.BaseListPresenter
import com.albevo.sdk.app.ui.common.CommonListActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.DateFormats.formatTimeline
import com.lanrenex.base.compass.annotation.Angle

import app.assistant.model.AssistantModel
import app.assistant.model.ChatState

import com.lanrenex.toolkits.android.DensityUtils.dpToPx
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils.isEqual

/**
 * 系统智能助手
 */

@Angle(locations = ["/live/msg/systemIuv"], interceptors = [LoginGuard::class])
class IUVAssistantActivity : CommonListActivity<ChatState>(), ConversationView {

    /**
     * Set in initView from onCreate; every later use unwraps it with !!, so onModel and the scroll
     * helpers depend on onCreate having run first.
     */
    private var adapter: AssistantAdapter? = null

    private fun initView() {
        adapter = AssistantAdapter(this, EmptyRetryListener())
        recyclerView.adapter = adapter
        // 15dp bottom padding with clipToPadding off lets the last message scroll clear of the
        // bottom edge while rows still draw into the padding.
        recyclerView.setPadding(0, 0, 0, dpToPx(15f))
        recyclerView.clipToPadding = false
        refreshLayout.setRefreshEnable(false)
    }

    override fun getPresenter(): BaseListPresenter<*, *> {
        return findPresenter(AssistantPresent::class.java)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(AssistantPresent(this))
    }

    override fun onModel(model: ChatState, isRefresh: Boolean) {
        // Read before the insert: an empty adapter marks the first page, which chooses a full
        // redraw plus scroll over a ranged insert.
        val isFirstLoad = adapter!!.items.size == 0
        // 按照正序排列
        model.messages = model.messages.reversed()
        // 添加（正序并排在之前列表的前面）
        adapter!!.items.addAll(index = 0, elements = model.messages)
        // 去重聊天时间（添加新数据之后重算才有效）
        hideDuplicateTimes(adapter!!.items)

        // Example: with two rows shown and a page of three, the new ones take positions 0–2 and
        // notifyItemRangeInserted(0, 3) moves the old two to 3–4 without scrolling.
        if (isFirstLoad) {
            adapter!!.notifyDataSetChanged()
            scrollToBottomDeferred()
        } else {
            adapter!!.notifyItemRangeInserted(0, model.messages.size)
        }
    }

    override fun onUploadResult(data: AssistantModel) {
        // do nothing
    }

    override fun onClearUnRead() {
        // do nothing
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.msg_assistant_activity)
    }

    override fun isAutoLoadEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        findPresenter(AssistantPresent::class.java).clearUnread()

        setStatusBarColor(Color.parseColor("#F4FAFA"))
        toolbar.elevation = 0f
        toolbar.setBackgroundColor(Color.parseColor("#FFFFFF"))
    }

    private fun scrollToBottomDeferred() {
        // Posting defers the scroll until after the layout pass queued by notifyDataSetChanged, so
        // the new rows exist when scrolled to.
        recyclerView.post {
            scrollToBottom(this)
        }
    }

    private fun scrollToBottomWithTrackDeferred() {
        recyclerView.post {
            scrollToBottomWithTrack(this)
        }
    }

    /**
     * 隐藏连续相同的时间
     */
    private fun hideDuplicateTimes(list: List<AssistantModel?>) {
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        // last holds the most recently shown time and changes only when a different one appears,
        // so formatted times A, A, B become shown, hidden, shown; elements are unwrapped with !!,
        // so the list must hold no nulls.
        var last: String? = null
        (0 until list.size).forEach { index ->
            val model = list[index]!!
            val time = formatTimeline(model.timeline)
            if (isEqual(last, time)) {
                model.time = null
            } else {
                model.time = time
                last = time
            }
        }
    }

    /**
     * Retry callback that does nothing, so tapping retry on an outgoing row has no effect on this
     * screen.
     */
    private class EmptyRetryListener : AssistantAdapter.OnRetryListener {
        override fun onRetry(model: AssistantModel?) {
            // empty retry
        }

    }

    companion object {

        private fun scrollToBottom(activity: IUVAssistantActivity) {
            // An empty adapter is skipped, since itemCount - 1 would be -1.
            if (activity.adapter!!.itemCount > 0) {
                activity.recyclerView.scrollToPosition(activity.adapter!!.itemCount - 1)
            }
        }

        private fun scrollToBottomWithTrack(activity: IUVAssistantActivity) {
            if (activity.adapter!!.itemCount > 0) {
                activity.recyclerView.smoothScrollTo(activity, activity.adapter!!.itemCount - 1)
            }
        }

    }

}
