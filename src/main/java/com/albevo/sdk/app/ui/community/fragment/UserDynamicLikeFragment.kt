/*
 * Shows the paged list of users who liked one action. All loads go through
 * UserLikeListPresenter.loadList(actionId, isRefresh) on first visibility, retry, pull-to-refresh
 * and load-more, and results return through showList or onLikeListError. Unlike the comment list,
 * neither the adapter nor its holder factory receives actionId, and no live-update channel is
 * observed, so the rows change only when a page is reloaded.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.dynamic.presenter.UserLikeListInfoView
import com.albevo.sdk.app.dynamic.presenter.UserLikeListPresenter
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.ui.community.adapter.like.UserDynamicLikeAdapter
import com.albevo.sdk.app.ui.community.adapter.like.UserDynamicLikeHolderFactory
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.DynamicLikeListModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener

class UserDynamicLikeFragment : RefreshFragment(), UserLikeListInfoView, LoadMoreListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: UserDynamicLikeAdapter? = null

    /**
     * Read from the arguments at the end of initViews; it is 0 if the key is missing.
     */
    private var actionId = 0

    override fun onLoadMore(fromRetry: Boolean) {
        // false selects the append branch of showList; fromRetry is ignored.
        findPresenter(UserLikeListPresenter::class.java).loadList(actionId, false)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // true makes showList replace the current items.
        findPresenter(UserLikeListPresenter::class.java).loadList(actionId, true)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(UserLikeListPresenter(this))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.recycler_view_only_sdk, container, false)
        initViews(rootView)
        return rootView
    }

    override fun onRetry() {
        findPresenter(UserLikeListPresenter::class.java).loadList(actionId, true)
    }

    /**
     * Unlike the comment list, a refresh here does not scroll back to the top.
     */
    override fun showList(listModel: DynamicLikeListModel, isRefresh: Boolean) {
        // Both branches set the load-more state straight from hasMore.
        adapter?.let {
            if (isRefresh) {
                setEmptyTips(R.string.no_data, R.string.no_data_empty)
                it.setItems(listModel.likeList)
                // A refresh that returns hasMore false calls setLoadEnd, so onLoadMore is not
                // triggered again until a later page re-arms it.
                if (listModel.hasMore) it.loadMoreModule.resetLoadMore() else it.loadMoreModule.setLoadEnd()
                // The state is chosen only from hasMore and not from whether likeList has rows.
                switchState(if (listModel.hasMore) STATE_CONTENT else STATE_EMPTY)
            } else {
                it.addItems(listModel.likeList)
                if (listModel.hasMore) {
                    it.loadMoreModule.resetLoadMore()
                } else {
                    it.loadMoreModule.setLoadEnd()
                }
            }
        }
    }

    override fun onLikeListError(message: String?) {
        // Switching to content clears the loading state, and the toast uses the generic network
        // error text when message is null.
        switchState(STATE_CONTENT)
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    fun initViews(rootView: View) {
        recyclerView = rootView.findViewById(R.id.recyclerView)
        adapter = UserDynamicLikeAdapter(requireContext(), UserDynamicLikeHolderFactory())
        // Makes the adapter's load-more module call onLoadMore on this fragment.
        adapter?.loadMoreModule?.setLoadMoreListener(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView?.setAdapter(adapter)
        // Reading the id after the adapter is built is fine, because the adapter and factory do
        // not take it and loads only read it later.
        actionId = arguments?.getInt(ARG_ACTION_ID) ?: 0
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // When offline, no request is made: a toast is shown and the content is restored so the
        // refresh indicator stops.
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(context,R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        findPresenter(UserLikeListPresenter::class.java).loadList(actionId, true)
    }

    companion object {
        private const val ARG_ACTION_ID = "user_dynamic_action_id"

        /**
         * The id is put into the bundle after it is attached, which works because arguments holds
         * the same Bundle object.
         */
        fun createInstance(actionId: Int) : UserDynamicLikeFragment{
            val bundle = Bundle()
            val fragment = UserDynamicLikeFragment()
            fragment.arguments = bundle
            bundle.putInt(ARG_ACTION_ID,actionId)
            return fragment
        }
    }
}
