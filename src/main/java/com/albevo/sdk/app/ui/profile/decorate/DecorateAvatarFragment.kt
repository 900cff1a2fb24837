/*
 * Shows one tab of decoration items in a three-column grid, loads them page by page through
 * DecoratePresenter and sends wear or remove requests from a single apply button. Loads start from
 * onFirstVisible, pull-to-refresh, the error view's retry button, refreshData or load-more, and
 * the results come back through showList or onGetDataError. setState then picks which overlay is
 * visible: loading, empty or error, each inflated from its stub the first time it is needed, or
 * none for content. The adapter's selectedPos and usedPos and each item's isDefault flag form
 * shared state that showList and showActionResult keep in step. The requesting flag allows only
 * one apply or remove request until the presenter answers.
 */
package com.albevo.sdk.app.ui.profile.decorate

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.common.refresh.RefreshEmpty
import com.albevo.sdk.app.ui.common.refresh.RefreshError
import com.albevo.sdk.app.ui.common.refresh.RefreshLoading
import com.albevo.sdk.app.ui.profile.edit.ProfileChangeNotifier
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.DisguisesModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.albevo.sdk.widgets.refresh.RefreshLayout
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.java.CollectionUtils
import kotlin.math.max

/**
 * Acts as the presenter's view through DecorateView, and as the load-more and pull-to-refresh
 * listener, so every load request goes through loadList.
 */
class DecorateAvatarFragment : MVPFragment(), DecorateView, LoadMoreListener, OnRefreshStartListener {

    /**
     * Read from the arguments in onViewCreated; stays 0 if the fragment has no arguments.
     */
    private var tabId = 0
    private var adapter: DisguiseAdapter? = null
    /**
     * Set before each applyDecorate or removeDecorate call and cleared by showActionResult or
     * showToast, so repeated taps are ignored until the presenter answers.
     */
    private var requesting = false
    /**
     * Holds the last value passed to setState; it starts at 4, the loading code that
     * onFirstVisible sets first.
     */
    private var state = 4

    private val refreshLayout: RefreshLayout by lazy { findViewNonNull(R.id.refreshLayout) }
    private val recyclerView: RecyclerView by lazy { findViewNonNull(R.id.recycler_view) }
    private val applyButton: TextView by lazy { findViewNonNull(R.id.tvApply) }
    private var loadingView: RefreshLoading? = null
    private var errorView: RefreshError? = null
    private var emptyView: RefreshEmpty? = null
    /**
     * A ViewStub can be inflated only once, so the show methods keep the inflated view in the
     * nullable fields above and reuse it.
     */
    private val loadingStub: ViewStub by lazy { findViewNonNull(R.id.refreshLoadingViewStub) }
    private val emptyStub: ViewStub by lazy { findViewNonNull(R.id.refreshEmptyViewStub) }
    private val errorStub: ViewStub by lazy { findViewNonNull(R.id.refreshErrorViewStub) }

    companion object Factory {

        private const val ARG_TAB_ID = "tabId"

        @JvmStatic
        fun newInstance(tabId: Int): DecorateAvatarFragment {
            return DecorateAvatarFragment().apply {
                arguments = Bundle().apply { putInt(ARG_TAB_ID, tabId) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_decorate_avatar_preload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to tab 1 when the key is absent.
        arguments?.let { tabId = it.getInt(ARG_TAB_ID, 1) }
        adapter = DisguiseAdapter(requireContext(), applyButton, tabId)
        recyclerView.adapter = adapter
        // The last adapter position spans all 3 columns; with 10 rows, positions 0 to 8 take one
        // column each and position 9 fills a whole row.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == recyclerView.adapter!!.itemCount - 1) 3 else 1
                }
            }
        }
        recyclerView.setHasFixedSize(true)
        // With no item animator, the notifyItemChanged calls in showActionResult and showList
        // redraw rows without a change animation.
        recyclerView.itemAnimator = null
        recyclerView.setPadding(6.toDp(), 0, 6.toDp(), 0)
        applyButton.setClickAction {
            val currentAdapter = adapter ?: return@setClickAction
            if (context == null) return@setClickAction
            // The checks run in order: an empty list, then no selection, then an item with status
            // 1. Only a selected item that passes all three reaches the presenter.
            if (currentAdapter.items.isNullOrEmpty()) {
                ToastUtils.show(requireContext(), getString(R.string.none_decorate))
                return@setClickAction
            }
            if (currentAdapter.selectedPos < 0) {
                ToastUtils.show(requireContext(), getString(R.string.choice_decorate))
                return@setClickAction
            }
            val disguiseModel = currentAdapter.items[currentAdapter.selectedPos]
            if (disguiseModel.status == 1) {
                ToastUtils.show(requireContext(), "已失效")
                return@setClickAction
            }
            // A flagged (worn) model goes to removeDecorate and any other model goes to
            // applyDecorate. The presenter's reply, through showActionResult or showToast, clears
            // requesting again.
            if (disguiseModel.isDefault) {
                if (requesting) return@setClickAction
                requesting = true
                findPresenter(DecoratePresenter::class.java).removeDecorate(tabId, disguiseModel)
            } else {
                if (requesting) return@setClickAction
                requesting = true
                findPresenter(DecoratePresenter::class.java).applyDecorate(tabId, disguiseModel)
            }
        }
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The loading overlay is shown before the first refresh load, so the user never sees an
        // empty grid while waiting.
        setState(4)
        findPresenter(DecoratePresenter::class.java)?.loadList(tabId, true)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(DecoratePresenter(this))
    }

    /**
     * Also wired to the error view's retry button; it always reloads from the first page.
     */
    fun refreshData() {
        findPresenter(DecoratePresenter::class.java)?.loadList(tabId, true)
    }

    // 4 and 8: loading, 16: empty, 32: error, 64: content
    private fun setState(newState: Int) {
        state = newState
        when (newState) {
            4, 8 -> {
                showLoading(newState)
            }

            64 -> {
                showContent()
            }

            32 -> {
                showError()
            }

            16 -> {
                showEmpty()
            }

            else -> {
                throw UnsupportedOperationException("error state: $newState")
            }
        }
    }

    /**
     * Pull-to-refresh stays enabled on the empty screen so the user can try again; finishRefresh
     * stops any running indicator.
     */
    private fun showEmpty() {
        if (!isViewAlive()) return
        refreshLayout.setRefreshEnable(true)
        refreshLayout.finishRefresh()
        errorView?.visibility = View.GONE
        emptyView = (emptyView ?: emptyStub.inflate() as RefreshEmpty).apply {
            visibility = View.VISIBLE
        }
        loadingView?.visibility = View.GONE
    }

    /**
     * Pull-to-refresh is disabled here, so the retry button, whose listener is set only on the
     * first inflation, is the way back to loading.
     */
    private fun showError() {
        if (!isViewAlive()) return
        refreshLayout.setRefreshEnable(false)
        refreshLayout.finishRefresh()
        errorView = (errorView ?: (errorStub.inflate() as RefreshError).apply {
            isNestedScrollingEnabled = true
            findViewById<TextView>(R.id.refreshRetry).setOnClickListener { refreshData() }
        }).apply {
            visibility = View.VISIBLE
        }
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * The state code, 4 or 8, is passed through to RefreshLoading.setLoadingState.
     */
    private fun showLoading(loadingState: Int) {
        if (!isViewAlive()) return
        refreshLayout.setRefreshEnable(false)
        refreshLayout.finishRefresh()
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE

        loadingView = (loadingView ?: loadingStub.inflate() as RefreshLoading).apply {
            visibility = View.VISIBLE
            setLoadingState(loadingState)
        }
    }

    /**
     * Hides every overlay so the list underneath shows.
     */
    private fun showContent() {
        if (!isViewAlive()) return
        refreshLayout.setRefreshEnable(true)
        refreshLayout.finishRefresh()
        errorView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * With no rows, the full error screen is shown. With rows already loaded, the list stays, a
     * toast appears and load-more is reset so it can be tried again. For example, a failure while
     * loading page 2 over 30 shown items only shows the toast.
     */
    override fun onGetDataError(throwable: Throwable?) {
        throwable?.printStackTrace()
        if (recyclerView.adapter == null || recyclerView.adapter!!.itemCount == 0) {
            setState(32)
        } else {
            ToastUtils.showRes(AppContext.getContext(), R.string.network_error)
            refreshLayout.finishRefresh()
            adapter?.loadMoreModule?.resetLoadMore()
        }
    }

    /**
     * A null message falls back to the network error string.
     */
    override fun showToast(message: String?) {
        if (!isViewAlive()) return
        ToastUtils.show(requireContext(), message ?: getString(R.string.network_error))
        requesting = false
    }

    /**
     * Updates the marks in the list, the button label and, for tab 1, the shared profile after the
     * presenter confirms a wear or removal.
     */
    override fun showActionResult(icon: String, action: Int) {
        if (!isViewAlive()) return
        ToastUtils.show(requireContext(), if (action == 2) "佩戴成功" else "卸下成功")
        val listAdapter = adapter
        if (listAdapter != null) {
            if (action == 2) {
                // A successful wear (action 2) moves the used mark from the old item to the
                // selected one. The old row is redrawn here and the selected row is redrawn below.
                val lastUsedPos = listAdapter.usedPos
                listAdapter.usedPos = listAdapter.selectedPos
                if (lastUsedPos >= 0 && lastUsedPos < CollectionUtils.size(listAdapter.items)) {
                    val lastSelectDecorate = listAdapter.items[lastUsedPos]
                    lastSelectDecorate.isDefault = false
                    listAdapter.notifyItemChanged(lastUsedPos)
                }
                if (listAdapter.usedPos >= 0 && listAdapter.usedPos < CollectionUtils.size(listAdapter.items)) {
                    val selectDecorate = listAdapter.items[listAdapter.usedPos]
                    selectDecorate.isDefault = true
                }
            } else {
                if (listAdapter.usedPos >= 0 && listAdapter.usedPos < CollectionUtils.size(listAdapter.items)) {
                    val selectDecorate = listAdapter.items[listAdapter.usedPos]
                    selectDecorate.isDefault = false
                }
                // After a removal no item counts as used.
                listAdapter.usedPos = -1
            }

            // The selected row is redrawn for both actions so its used mark matches the new
            // isDefault value.
            if (listAdapter.selectedPos >= 0 && listAdapter.selectedPos < CollectionUtils.size(listAdapter.items)) {
                listAdapter.notifyItemChanged(listAdapter.selectedPos)
            }
        }
        // The label flips with the result: after wearing it offers unused_decorate, and after
        // removing it offers used_decorate.
        applyButton.text = AppContext.getContext().getString(if (action == 2) R.string.unused_decorate else R.string.used_decorate)
        // Only tab 1 sends the new icon (none after a removal) to the shared profile and notifies
        // the profile listeners.
        if (tabId == 1) {
            (activity as? DecorateActivity)?.userProfile?.let {
                it.disguise.icon = if (action == 2) icon else ""
                ProfileChangeNotifier.notifyProfileChanged(it)
            }
        }
        requesting = false
    }

    /**
     * Handles both a first-page refresh and an appended page; isRefresh chooses between replacing
     * the items and adding to them.
     */
    override fun showList(model: DisguisesModel?, isRefresh: Boolean) {
        // A null model always shows the error screen, even when rows are already shown.
        if (model == null) {
            setState(32)
            return
        }
        val isNoData = CollectionUtils.isEmpty(model.disguises)
        var usedPos = -1
        // The scan runs only on a refresh or while the adapter has no selection or used item yet.
        // If several items are flagged isDefault, the last one wins.
        if (!isNoData && (adapter?.selectedPos == -1 || adapter?.usedPos == -1 || isRefresh)) {
            for ((index, decorate) in model.disguises.withIndex()) {
                if (decorate.isDefault) {
                    usedPos = index
                }
            }
        }
        if (isRefresh) {
            // An empty first page removes the load-more listener and marks that there is nothing
            // more to load.
            adapter?.loadMoreModule?.setLoadMoreListener(if (isNoData) null else this)
            adapter?.setHasMore(!isNoData)
            setState(if (isNoData) 16 else 64)
            if (!isNoData) {
                // The worn item is selected, or the first item if none is worn: usedPos -1 gives
                // selectedPos 0 and usedPos -1.
                adapter?.selectedPos = max(0, usedPos)
                adapter?.usedPos = usedPos
                adapter?.setItems(model.disguises)
            }
        } else {
            setState(64)
            if (!isNoData) {
                val isFirst = adapter?.selectedPos == -1 || adapter?.usedPos == -1
                // When a later page holds the worn item and nothing was marked yet, the old
                // selected row is redrawn first. Then the index is shifted by the items already
                // loaded: with 20 loaded and a flag at index 3 of the new page, both positions
                // become 23.
                if (isFirst && usedPos > -1) {
                    val selected = adapter?.selectedPos ?: 0
                    if (selected >= 0) {
                        adapter?.notifyItemChanged(selected)
                    }
                    adapter?.selectedPos = CollectionUtils.size(adapter?.items) + usedPos
                    adapter?.usedPos = CollectionUtils.size(adapter?.items) + usedPos
                }
                adapter?.addItems(model.disguises)
                // More pages remain while page is below totalPage; otherwise load-more is marked
                // as ended.
                if (model.page < model.totalPage) {
                    adapter?.loadMoreModule?.resetLoadMore()
                } else {
                    adapter?.loadMoreModule?.setLoadEnd()
                }
            } else {
                adapter?.loadMoreModule?.setLoadEnd()
            }
        }
        // The button is restyled on every non-empty refresh, and on appended pages only when they
        // hold the worn item.
        if (!isNoData && (isRefresh || usedPos >= 0)) {
            applyButton.text = AppContext.getContext().getString(if (usedPos >= 0) R.string.unused_decorate else R.string.used_decorate)
            // The button gets fully rounded 28dp corners. Its fill color depends on the status of
            // the worn item, or of the first item of this page when none is worn.
            applyButton.background = ShapeBuilder(0).cornerRadii(
                DensityUtils.dp2px(28F).toFloat(), DensityUtils.dp2px(28F).toFloat(),
                DensityUtils.dp2px(28F).toFloat(), DensityUtils.dp2px(28F).toFloat()
            )
                .solidColor(
                    Color.parseColor(
                        if (model.disguises[max(0, usedPos)].status != 1) {
                            "#d9000000"
                        } else {
                            "#80000000"
                        }
                    )
                ).build()
        }
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // Pull-to-refresh always asks for the first page, the same as refreshData.
        findPresenter(DecoratePresenter::class.java)?.loadList(tabId, true)
    }

    override fun onRefreshComplete(callback: RefreshCallback?): Boolean {
        // Returning false leaves completion handling to the refresh layout; the fragment ends the
        // refresh itself through finishRefresh in the state methods.
        return false
    }

    /**
     * A non-refresh load; its result reaches showList with isRefresh false and is appended.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(DecoratePresenter::class.java)?.loadList(tabId, false)
    }
}
