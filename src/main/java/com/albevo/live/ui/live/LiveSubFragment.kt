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
import com.albevo.live.trtc.ui.home.InvitationManager
import com.albevo.live.trtc.ui.home.LiveHomePresenter
import com.albevo.live.trtc.ui.home.LiveHomeView
import com.albevo.live.ui.business.model.LiveActionModel
import com.albevo.player.v2.ui.common.refresh.RefreshFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.widgets.recycler.multi.MultiItem

/**
 * Two-column grid of live rooms for one channel, refreshed through LiveHomePresenter and paged by
 * the adapter's load-more footer.
 */
class LiveSubFragment : RefreshFragment(), LiveHomeView, LoadMoreListener {

    companion object {
        private const val KEY_CHANNEL = "channel"
        private const val KEY_ACTIONS = "actions"
        private const val KEY_PAGE_TITLE = "pageTitle"

        /**
         * All values go through the arguments Bundle so they survive the fragment being recreated
         * by the system.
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
     * Read lazily because arguments are only set after construction; a missing channel becomes the
     * empty string.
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
        return inflater.inflate(R.layout.recycler_view_only, container, false)
    }

    override fun onContentViewUpdate(
        inflater: LayoutInflater,
        rootView: View?,
        savedInstanceState: Bundle?
    ) {
        // Only redraws rows already bound; no new data is requested here.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            recyclerView = this
            setPadding(DimenUtil.dp2px(15), 0, DimenUtil.dp2px(15), 0)
            val manager = GridLayoutManager(context, 2)
            // The load-more footer spans both columns; every other item takes one column.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = recyclerView?.adapter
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
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Positions 0 and 1 are the first row, so only they get the extra top gap.
                    if (itemPosition / 2 == 0) {
                        // 第一行
                        outRect.top = DimenUtil.dp2px(12)
                    }
                    // Even positions are the left column; only that side gets a right gap, giving
                    // a 10dp gutter between the two columns.
                    if (itemPosition % 2 == 0) {
                        // 左边
                        outRect.right = DimenUtil.dp2px(10)
                    }
                    outRect.bottom = DimenUtil.dp2px(8)
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val manager = recyclerView.layoutManager as GridLayoutManager
                    // On each scroll stop the invitation state is reset, then given the index of
                    // the first visible item.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        InvitationManager.getInstance().reset()
                        val start = manager.findFirstVisibleItemPosition()
                        // The visible span (last minus first) is stored only when the manager's
                        // count is still zero, so it is set from the first idle scroll after it
                        // reaches zero.
                        if (InvitationManager.getInstance().count == 0) {
                            InvitationManager.getInstance()
                                .setCount(manager.findLastVisibleItemPosition() - start)
                        }
                        InvitationManager.getInstance()
                            .setPosition(manager.findFirstVisibleItemPosition())
                    }
                }
            })

        }
    }

    override fun onLoadData() {
        super.onLoadData()
        getPresenter(LiveHomePresenter::class.java).refresh(channel)
    }

    override fun requestData() {
        getPresenter(LiveHomePresenter::class.java).refresh(channel)
    }

    override fun createPresenters(): Array<MvpPresenter<*>> {
        return arrayOf(LiveHomePresenter(this))
    }

    /**
     * Becoming visible always triggers a fresh refresh, even if data is already shown.
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        if(isVisible) {
            getPresenter(LiveHomePresenter::class.java).refresh(channel)
            InvitationManager.getInstance().resume()
        }
    }

    override fun showData(modelList: List<MultiItem>, hasMore: Boolean) {
        // The adapter is built lazily on the first result because it needs a Context; if the
        // fragment is detached it stays null and the calls below do nothing.
        if (adapter == null && context != null) {
            adapter = LiveAdapter(context!!, "语音交友", channel)
            adapter!!.loadMoreModule.apply {
                loadMoreListener = this@LiveSubFragment
            }
            recyclerView?.adapter = adapter
        }
        if (showActions) {
            val list = modelList.toMutableList()
            val audioAction = MultiItem()
            audioAction.setData(
                LiveActionModel(
                    R.drawable.ic_live_action_audio, "语音交友"
                )
            )
            audioAction.itemType = 1
            // The two action entries are pinned at positions 0 and 1, ahead of the room list, and
            // use item type 1.
            list.add(0, audioAction)

            val videoAction = MultiItem()
            videoAction.setData(
                LiveActionModel(
                    R.drawable.ic_live_action_video, "视频直播"
                )
            )
            videoAction.itemType = 1
            list.add(1, videoAction)

            adapter?.setItems(list, true)

            if (CollectionUtils.isEmpty(modelList)) {
                // only the two action items are shown
                val count = adapter?.dataCount ?: 0
                // With an empty list the adapter still holds the two action entries, so a count of
                // 2 or less still counts as empty.
                if (count <= 2) {
                    applyState(16)
                    return
                }
            }
            applyState(64)
            adapter?.setLoadMoreEnabled(hasMore)
        } else {
            adapter?.setItems(modelList, true)
            if (CollectionUtils.isEmpty(modelList)) {
                val count = adapter?.dataCount ?: 0
                if (count <= 0) {
                    applyState(16)
                    return
                }
            }
            applyState(64)
            adapter?.setLoadMoreEnabled(hasMore)
        }
    }

    override fun appendData(modelList: List<MultiItem>, hasMore: Boolean) {
        applyState(64)
        adapter?.addItems(modelList)
        adapter?.setLoadMoreEnabled(hasMore)
    }

    override fun onLoadMoreResult(hasMore: Boolean) {
        // A missing adapter maps to -1 so it falls into the non-content state.
        val count = adapter?.dataCount ?: -1
        if (count > 0) {
            applyState(64)
            if (!hasMore) {
                adapter?.loadMoreModule?.finishLoadMore()
            }
        } else {
            applyState(32)
        }
    }

    /**
     * isRefresh is ignored; this always requests the next page for the current channel.
     */
    override fun loadMore(isRefresh: Boolean) {
        getPresenter(LiveHomePresenter::class.java).loadMore(channel)
    }
}
