/*
 * Shows one channel's live rooms in a two-column grid inside a RefreshFragment shell.
 * LiveRoomListPresenter does the fetching and calls back into the RoomListView methods here, and
 * the adapter is created lazily on the first pull-down result. Refresh, retry, first visibility
 * and becoming user-visible all issue the same refreshRooms(channel, 0) request. Later pages are
 * requested by the adapter's load-more footer through onLoadMore. Scroll-idle events report
 * visible positions to the shared LiveInvitationManager singleton.
 */
package com.albevo.live.ui.live

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.sdk.app.live.home.LiveInvitationManager
import com.albevo.sdk.app.live.home.LiveRoomListPresenter
import com.albevo.sdk.app.live.home.RoomListView
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.main.model.LiveActionModel
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * Two-column grid of live rooms for one channel, refreshed through LiveRoomListPresenter and paged by
 * the adapter's load-more footer.
 */
class LiveSubFragment : RefreshFragment(), RoomListView, LoadMoreListener {

    companion object {
        private const val KEY_CHANNEL = "channel"
        private const val KEY_ACTIONS = "actions"
        private const val KEY_PAGE_TITLE = "pageTitle"

        /**
         * Stores the values in the fragment's arguments Bundle, so they are still there when the
         * system recreates the fragment; the lazy properties below read them back.
         */
        fun newInstance(channel: String, showActions: Boolean, pageTitle: String): LiveSubFragment {
            val arguments = Bundle()
            arguments.putString(KEY_CHANNEL, channel)
            arguments.putBoolean(KEY_ACTIONS, showActions)
            arguments.putString(KEY_PAGE_TITLE, pageTitle)

            val fragment = LiveSubFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * If the arguments are missing, channel and pageTitle fall back to "" and showActions falls
     * back to false.
     */
    private val channel: String by lazy {
        arguments?.getString(KEY_CHANNEL) ?: ""
    }
    private val pageTitle: String by lazy {
        arguments?.getString(KEY_PAGE_TITLE) ?: ""
    }

    private val showActions: Boolean by lazy {
        arguments?.getBoolean(KEY_ACTIONS, false) ?: false
    }
    private var recyclerView: RecyclerView? = null
    private var adapter: LiveAdapter? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setBackgroundColor(Color.TRANSPARENT)
        // attachToRoot is false because the RefreshFragment container adds the returned view
        // itself.
        return inflater.inflate(R.layout.recycler_view_only, container, false)
    }

    override fun onContentViewRecreated(
        inflater: LayoutInflater,
        rootView: View?,
        savedInstanceState: Bundle?
    ) {
        // The adapter and its items outlive the view, so a recreated view only redraws the
        // existing data and does not request it again.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The field is set first so that the span lookup and item decoration below can reach
            // the adapter once it is attached.
            recyclerView = this
            setPadding(DimenUtil.dpToPx(15), 0, DimenUtil.dpToPx(15), 0)
            val manager = GridLayoutManager(context, 2)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = recyclerView?.adapter
                    // The load-more footer fills both columns, so it sits on its own row under the
                    // last pair of cells.
                    if ((adapter is LiveAdapter) && adapter.isLoadMorePosition(position)) {
                        return manager.spanCount
                    }
                    return 1
                }
            }
            layoutManager = manager
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // getChildAdapterPosition can return -1 (NO_POSITION). Since -1 / 2 is 0 and
                    // -1 % 2 is -1, such a view gets the top offset but no right offset.
                    val itemPosition = parent.getChildAdapterPosition(view)
                    if (itemPosition / 2 == 0) {
                        // 第一行
                        outRect.top = DimenUtil.dpToPx(12)
                    }
                    // Even positions are the left cell of each row. This 10dp gap, plus 15dp of
                    // side padding on each edge, makes up the 40dp that LiveViewHolder subtracts
                    // when it sizes cells.
                    if (itemPosition % 2 == 0) {
                        // 左边
                        outRect.right = DimenUtil.dpToPx(10)
                    }
                    outRect.bottom = DimenUtil.dpToPx(8)
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val manager = recyclerView.layoutManager as GridLayoutManager
                    // On each scroll stop the invitation timer is restarted, then given the index
                    // of the first visible item.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LiveInvitationManager.getInstance().startTimer()
                        val start = manager.findFirstVisibleItemPosition()
                        // The scene is set only while it is still 0, using last minus first
                        // visible index; for example, positions 0 to 5 visible give 5.
                        if (LiveInvitationManager.getInstance().scene == 0) {
                            LiveInvitationManager.getInstance()
                                .setScene(manager.findLastVisibleItemPosition() - start)
                        }
                        LiveInvitationManager.getInstance()
                            .onProgressChanged(manager.findFirstVisibleItemPosition())
                    }
                }
            })

        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(LiveRoomListPresenter::class.java).refreshRooms(channel, 0)
    }

    override fun onRetry() {
        findPresenter(LiveRoomListPresenter::class.java).refreshRooms(channel, 0)
    }

    override fun onRefreshStart(manual: Boolean) {
        onRetry()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(LiveRoomListPresenter(this))
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        // Nothing here pauses the invitation manager when the page is hidden; this only clears the
        // pause and reloads.
        if(isVisible) {
            findPresenter(LiveRoomListPresenter::class.java).refreshRooms(channel, 0)
            LiveInvitationManager.getInstance().setPaused(false)
        }
    }

    override fun onPullDownLoaded(modelList: List<MultiModel>, hasMore: Boolean) {
        // If context is null, no adapter is made, every adapter?. call below does nothing, and the
        // count fallback of 0 leads to the empty state.
        if (adapter == null && context != null) {
            adapter = LiveAdapter(context!!, "语音交友", channel)
            adapter!!.loadMoreModule.setLoadMoreListener(this@LiveSubFragment)
            recyclerView?.adapter = adapter
        }
        if (showActions) {
            val list = modelList.toMutableList()
            val audioAction = MultiModel()
            audioAction.setData(
                LiveActionModel(
                    R.drawable.ic_live_action_audio, "语音交友"
                )
            )
            // Multi type 1 marks the two action tiles so the adapter can tell them apart from room
            // items. They are inserted at index 0 and 1, which puts them side by side on the first
            // row.
            audioAction.setMultiType(1)
            list.add(0, audioAction)

            val videoAction = MultiModel()
            videoAction.setData(
                LiveActionModel(
                    R.drawable.ic_live_action_video, "视频直播"
                )
            )
            videoAction.setMultiType(1)
            list.add(1, videoAction)

            adapter?.setItems(list, true)

            if (CollectionUtils.isEmpty(modelList)) {
                // only the two action items are shown
                val count = adapter?.dataCount ?: 0
                // After a replace with an empty room list only the two tiles remain, so a count of
                // 2 or less means there are no rooms and the empty state is shown.
                if (count <= 2) {
                    switchState(RefreshFragment.STATE_EMPTY)
                    return
                }
            }
            switchState(RefreshFragment.STATE_CONTENT)
            adapter?.setLoadMoreEnabled(hasMore)
        } else {
            adapter?.setItems(modelList, true)
            if (CollectionUtils.isEmpty(modelList)) {
                val count = adapter?.dataCount ?: 0
                if (count <= 0) {
                    switchState(RefreshFragment.STATE_EMPTY)
                    return
                }
            }
            switchState(RefreshFragment.STATE_CONTENT)
            adapter?.setLoadMoreEnabled(hasMore)
        }
    }

    /**
     * New rooms are appended after the current items, and the footer stays active only while the
     * presenter reports hasMore.
     */
    override fun onPullUpLoaded(modelList: List<MultiModel>, hasMore: Boolean) {
        switchState(RefreshFragment.STATE_CONTENT)
        adapter?.addItems(modelList)
        adapter?.setLoadMoreEnabled(hasMore)
    }

    override fun onPullError(pullDown: Boolean) {
        // The fallback of -1 means a missing adapter is treated like an empty one and shows the
        // error page.
        val count = adapter?.dataCount ?: -1
        // When rows are already shown, a failure keeps them. A failed pull-up marks the footer as
        // failed, while a failed pull-down just leaves the old list in place.
        if (count > 0) {
            switchState(RefreshFragment.STATE_CONTENT)
            if (!pullDown) {
                adapter?.loadMoreModule?.setLoadFailed()
            }
        } else {
            switchState(RefreshFragment.STATE_ERROR)
        }
    }

    /**
     * enable is ignored; this always requests the next page for the current channel.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        // Only the channel is sent, with the same 0 used for refreshes, so page tracking is left
        // to the presenter.
        findPresenter(LiveRoomListPresenter::class.java).loadMoreRooms(channel, 0)
    }
}
