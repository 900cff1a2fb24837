/*
 * Shows a paged list of music-note messages in a RecyclerView, fed by the single
 * MsgMusicNotePresenter. A refresh asks the presenter for load(true), and the result comes back
 * through onRefreshSuccess or onRefreshFailed, which replace rows and pick the empty, content or
 * error state. Load-more asks for loadMore(), and its result appends rows and turns further paging
 * on or off by whether the page was empty. Paging is enabled at view creation and on retry, and
 * follows visibility after that. Row clicks reach itemListener, which sends a tracking event.
 */
package com.albevo.player.v2.ui.msg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.player.R
import com.albevo.player.v2.business.msg.model.MsgMusicNoteItem
import com.albevo.player.v2.business.msg.model.MsgMusicNoteListModel
import com.albevo.player.v2.third.track.TrackHelper
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.player.v2.ui.msg.presenter.MsgMusicNotePresenter
import com.albevo.player.v2.ui.msg.presenter.MsgMusicNoteView
import com.albevo.player.v2.ui.msg.adapter.MsgMusicNoteAdapter
import com.albevo.player.v2.ui.msg.holder.MsgMusicNoteHolder
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class MsgMusicNoteFragment : RefreshFragment(),
    MsgMusicNoteView,
    LoadMoreListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: MsgMusicNoteAdapter? = null

    /**
     * Only one presenter is registered, so every findPresenter lookup by MsgMusicNotePresenter
     * class in this fragment reaches this instance.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(MsgMusicNotePresenter(this))
    }

    /**
     * Load-more is switched on only while the fragment is visible, so a hidden page does not keep
     * paging.
     */
    override fun onVisibilityChanged(visible: Boolean, invokeByLifecycle: Boolean) {
        super.onVisibilityChanged(visible, invokeByLifecycle)
        if (visible) {
            enablePaging()
        } else {
            disablePaging()
        }
    }

    override fun onRetry() {
        requestData()
    }

    override fun onRefreshStart(manual: Boolean) {
        findPresenter(MsgMusicNotePresenter::class.java).load(true)
    }

    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(MsgMusicNotePresenter::class.java).loadMore()
    }

    /**
     * Switches to the loading state and enables paging only; no request is issued here, since data
     * arrives through the refresh and load-more callbacks.
     */
    private fun requestData() {
        switchState(STATE_LOADING)
        enablePaging()
    }

    private fun enablePaging() {
        findPresenter(MsgMusicNotePresenter::class.java).setLoadMoreEnabled(true)
    }

    private fun disablePaging() {
        findPresenter(MsgMusicNotePresenter::class.java).setLoadMoreEnabled(false)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated root holds the RecyclerView and is the value returned at the end.
        var view: View? = inflater.inflate(R.layout.recycler_view_only_sdk, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        // The factory ignores viewType, so every row is inflated from item_msg_admire and bound by
        // MsgMusicNoteHolder; itemListener receives the row clicks.
        adapter = MsgMusicNoteAdapter(context, itemListener, object : ViewHolderFactory {
            override fun createViewHolder(
                context: Context?,
                viewGroup: ViewGroup,
                viewType: Int
            ): MultiViewHolder<*> {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_admire, viewGroup, false)
                return MsgMusicNoteHolder(view!!) as MultiViewHolder<MultiData>
            }
        })
        recyclerView?.adapter = adapter
        // This fragment answers the adapter's load-more requests through onLoadMore.
        adapter?.loadMoreModule?.setLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        requestData()
        return view!!
    }

    /**
     * Shared by onRefreshSuccess; a null model binds nothing but still re-evaluates the state from
     * the rows already held.
     */
    fun onRefreshData(model: MsgMusicNoteListModel?) {
        if (model != null) {
            bindData(true, model)
        }
        if (adapter != null) {
            val items = adapter?.items
            // With no rows after a refresh, the empty state is applied; once any row exists, the content state is
            // applied.
            if (items == null || items.isEmpty()) {
                switchState(STATE_EMPTY)
            } else {
                switchState(STATE_CONTENT)
            }
        }
    }

    /**
     * An empty page stops paging, while a page with rows, for example 20, keeps it enabled for the
     * next request.
     */
    fun onLoadMoreData(model: MsgMusicNoteListModel?) {
        if (model != null) {
            bindData(false, model)
        }
        val more = !CollectionUtils.isEmpty(model?.msgMusicNoteList)
        setLoadMoreEnabled(more)
    }

    override fun onRefreshing() {}

    /**
     * Shows a network-error toast first, then chooses the state.
     */
    override fun onRefreshFailed(throwable: Throwable) {
        showToast(R.string.network_error)
        if (adapter != null) {
            val items = adapter?.items
            // A failed refresh applies the error state only when nothing is shown yet; rows already shown
            // stay and the content state is applied.
            if (items == null || items.isEmpty()) {
                switchState(STATE_ERROR)
            } else {
                switchState(STATE_CONTENT)
            }
        }
    }

    override fun onRefreshSuccess(result: MsgMusicNoteListModel?) {
        onRefreshData(result)
    }

    /**
     * The load-more module is put into its failed state rather than disabled, so paging stays on.
     */
    override fun onLoadMoreFailed(throwable: Throwable) {
        showToast(R.string.network_error)
        adapter?.loadMoreModule?.setLoadFailed()
    }

    override fun onLoadMoreSuccess(result: MsgMusicNoteListModel?) {
        onLoadMoreData(result)
    }

    /**
     * The toast is skipped when the fragment has no context, such as after it is detached.
     */
    private fun showToast(resId: Int) {
        val context = context
        if (context != null) {
            ToastUtils.show(context, resId)
        }
    }

    /**
     * clean true replaces the rows and false appends them.
     */
    private fun bindData(clean: Boolean, model: MsgMusicNoteListModel) {
        if (clean) {
            // The list presenter starts its paging again with every refresh.
            if (model.msgMusicNoteList.isNotEmpty()) {
                adapter?.setItems(model.msgMusicNoteList)
            }
        } else {
            adapter?.addItems(model.msgMusicNoteList)
        }
    }

    /**
     * Public so paging can be toggled by whether a page came back empty.
     */
    fun setLoadMoreEnabled(enable: Boolean) {
        if (enable) {
            adapter?.loadMoreModule?.enable()
        } else {
            adapter?.loadMoreModule?.disable()
        }
    }

    /**
     * Created with the fragment and handed to the adapter in createContentView, so clicks on any
     * row end up in trackMusicNoteClick.
     */
    private val itemListener = object : MsgMusicNoteAdapter.MusicNoteListener {
        override fun onMusicNoteClick(item: MsgMusicNoteItem) {
            trackMusicNoteClick(item)
        }
    }

    private fun trackMusicNoteClick(item: MsgMusicNoteItem) {
        // All keys and values are strings taken straight from the item, with the page title read
        // from resources.
        val map = HashMap<String, String>().apply {
            put("page_title", getString(R.string.track_msg_page))
            put("music_id", item.userId)
            put("music_code", item.musicCode)
            put("remarks", item.remarks)
        }
        TrackHelper.track(getString(R.string.track_msg_click_music_note), map)
    }
}
