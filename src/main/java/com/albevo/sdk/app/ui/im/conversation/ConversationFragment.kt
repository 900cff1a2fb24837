/*
 * Keeps a map of conversations by id, filled first by paging through getConversationList and then
 * by the conversation listener. showList rebuilds the whole adapter list from that map on every
 * change. The assistant row is fetched separately through the work pool on each resume and placed
 * first. Deleting goes through LiveMirror: the adapter posts the item, this fragment asks the IM
 * service to delete it, and the item leaves the map once that succeeds. The listener and the
 * observer live only as long as the view does.
 */
package com.albevo.sdk.app.ui.im.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.msg.MsgRepository
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.im.conversation.adapter.AssistantItemModel
import com.albevo.sdk.app.ui.im.conversation.adapter.ConversationAdapter
import com.albevo.sdk.app.ui.im.conversation.adapter.ConversationItem
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.DateFormats
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The IM conversation list: the private conversations, newest first, with the assistant's row on
 * top when [newInstance] asks for it. A row opens the chat; its delete button removes the
 * conversation (ConversationAdapter posts "deleteConversation").
 */
class ConversationFragment : MVPFragment() {

    companion object {
        private const val KEY_SHOW_ASSISTANT = "showAssistant"
        private const val KEY_OWNER_ROOM_ID = "ownerRoomId"
        private const val KEY_FROM = "from"
        private const val KEY_DARK_MODE = "darkMode"
        /**
         * Conversations asked for per request; loadPage keeps requesting until the service reports
         * the list finished.
         */
        private const val PAGE_SIZE = 100

        /**
         * @param showAssistant whether the assistant's row leads the list
         * @param ownerRoomId the room the list is shown in, -1 outside a room
         * @param from where the list is shown, for tracking
         * @param darkMode dark rows, for the sheet inside a room
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(showAssistant: Boolean, ownerRoomId: Int, from: String, darkMode: Boolean = false): ConversationFragment {
            val fragment = ConversationFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_SHOW_ASSISTANT, showAssistant)
                putInt(KEY_OWNER_ROOM_ID, ownerRoomId)
                putString(KEY_FROM, from)
                putBoolean(KEY_DARK_MODE, darkMode)
            }
            return fragment
        }
    }

    private var adapter: ConversationAdapter? = null
    private var emptyView: TextView? = null
    /**
     * Keyed by conversation id so a changed conversation replaces its entry. The shown order comes
     * from sorting in showList, not from this map's insertion order.
     */
    private val conversations = LinkedHashMap<String, ConversationItem>()
    /**
     * Null until reloadAssistant finds a row, then kept, so a later empty result leaves the old
     * row shown.
     */
    private var assistantItem: AssistantItemModel? = null

    /**
     * Feeds new and changed conversations into the same update path as the paged load.
     */
    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: List<V2TIMConversation>) {
            update(conversationList)
        }

        override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
            update(conversationList)
        }
    }

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.live_fragment_conversation_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        emptyView = view.findViewById(R.id.tvEmpty)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvConversation)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ConversationAdapter(requireContext(), args.getInt(KEY_OWNER_ROOM_ID, -1), args.getBoolean(KEY_DARK_MODE))
        recyclerView.adapter = adapter
        // Bound to the view's lifecycle, so delete requests stop reaching this fragment once the
        // view is gone.
        LiveMirror.getInstance().observe(viewLifecycleOwner, "deleteConversation", ConversationItem::class.java) {
            deleteConversation(it)
        }
        // Registered here and removed in onDestroyView, pairing it with the view's lifetime.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        loadPage(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the assistant's unread count and last message catch up after
        // returning from another screen.
        reloadAssistant()
    }

    override fun onDestroyView() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
        super.onDestroyView()
    }

    /**
     * Reloads the assistant's row (its last message and unread count) when the list shows it.
     */
    fun reloadAssistant() {
        // Also skips when there are no arguments at all.
        if (arguments?.getBoolean(KEY_SHOW_ASSISTANT) != true) {
            return
        }
        getWorkPool().submit { MsgRepository.getInstance().systemMessageList }
            .onSuccess { result ->
                val row = result?.rows?.firstOrNull() ?: return@onSuccess
                assistantItem = AssistantItemModel().apply {
                    avatarUrl = row.icon
                    title = row.name
                    lastMessageText = row.content
                    // seconds since the epoch, shown as the message centre shows them
                    timeText = row.timeline?.toLongOrNull()?.let { DateFormats.formatTimeSdk(it * 1000) } ?: ""
                    // Text that is missing or not a number gives 0; "7" gives 7. A missing or
                    // non-numeric timeline likewise gives an empty time text.
                    assistantUnreadCount = row.unread?.toIntOrNull() ?: 0
                }
                showList()
            }
            .apply()
    }

    /**
     * Pages chain one after another: each success merges its page and, unless finished, requests
     * the next from nextSeq. So 250 conversations take three requests of up to 100.
     */
    private fun loadPage(nextSeq: Long) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    update(result.conversationList)
                    if (!result.isFinished) {
                        loadPage(result.nextSeq)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    // A failed page stops the paging and shows what is held so far, which also
                    // brings up the empty text if nothing loaded.
                    showList()
                }
            })
    }

    /**
     * Replaces or adds each conversation by id and redraws the full list once per batch, not once
     * per conversation.
     */
    private fun update(conversationList: List<V2TIMConversation>) {
        for (conversation in conversationList) {
            conversations[conversation.conversationID] = ConversationItem().apply { setConversation(conversation) }
        }
        showList()
    }

    private fun deleteConversation(item: ConversationItem) {
        // A row without a conversation is ignored.
        val conversation = item.conversation ?: return
        V2TIMManager.getConversationManager().deleteConversation(conversation.conversationID, object : V2TIMCallback {
            override fun onSuccess() {
                // The row leaves the map only after the service confirms; on error it stays
                // listed.
                conversations.remove(conversation.conversationID)
                showList()
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    private fun showList() {
        // The adapter is null before onViewCreated, and isViewAlive guards callbacks that arrive
        // after the view is gone.
        val adapter = adapter ?: return
        if (!isViewAlive) {
            return
        }
        val items = ArrayList<ConversationItem>()
        assistantItem?.let { items.add(it) }
        // The assistant row always leads; conversations follow in ConversationItem's own order.
        items.addAll(conversations.values.sorted())
        // The assistant row goes to the adapter separately as well as being the first item.
        adapter.setAssistantItem(assistantItem)
        adapter.setItems(items)
        // The empty text shows only when there is neither an assistant row nor a conversation.
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
