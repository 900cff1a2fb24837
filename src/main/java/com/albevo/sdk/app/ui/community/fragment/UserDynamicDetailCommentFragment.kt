/*
 * Shows the paged comment list for one action and keeps it in step with changes posted from the
 * detail page. Every load goes through DynamicDetailPresenter.loadComments(actionId, isRefresh). A
 * load starts on first visibility, on retry, on pull-to-refresh and on load-more, and the
 * presenter answers through showComments or showError. actionId is only set in initViews, which
 * createContentView calls, so every load relies on the content view having been created first. A
 * LiveMirror observer registered in initViews edits the adapter's items in place, or reloads the
 * whole list when a refresh is posted.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.dynamic.mvp.detail.DynamicDetailPresenter
import com.albevo.sdk.app.signature.dynamic.mvp.detail.DynamicDetailView
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.ui.community.adapter.comment.UserDynamicCommentAdapter
import com.albevo.sdk.app.ui.community.adapter.comment.UserDynamicCommentItemHolderFactory
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentItemModel
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentListModel
import com.albevo.sdk.business.business.dynamic.model.UserDetailCommentOperatorModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.livemirror.LiveMirror

class UserDynamicDetailCommentFragment  : RefreshFragment(), DynamicDetailView, LoadMoreListener  {

    private var recyclerView: RecyclerView? = null
    private var adapter: UserDynamicCommentAdapter? = null

    /**
     * Stays 0 until initViews reads the fragment arguments, and is also 0 when the arguments or
     * the key are missing.
     */
    private var actionId = 0

    /**
     * Passing false makes the result go to the append branch of showComments; fromRetry is not
     * used, so a retry requests the same way as a normal load-more.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(DynamicDetailPresenter::class.java).loadComments(actionId, false)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(DynamicDetailPresenter(this))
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

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Passing true makes showComments replace the whole list instead of appending to it.
        findPresenter(DynamicDetailPresenter::class.java).loadComments(actionId, true)
    }

    override fun onRetry() {
        findPresenter(DynamicDetailPresenter::class.java).loadComments(actionId, true)
    }

    fun initViews(rootView: View) {
        // Bundle.getInt returns 0 for a missing key, so both fallbacks end in actionId 0.
        actionId = arguments?.getInt(ARG_ACTION_ID) ?: 0
        recyclerView = rootView.findViewById(R.id.recyclerView)
        adapter = UserDynamicCommentAdapter(requireContext(),actionId, UserDynamicCommentItemHolderFactory(actionId))
        // Registers this fragment so the adapter's load-more module calls onLoadMore when it needs
        // the next page.
        adapter?.loadMoreModule?.setLoadMoreListener(this)
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.isSmoothScrollbarEnabled = true
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
        // applies comment changes posted from the dynamic detail page to the listed items
        LiveMirror.getInstance().observe(this, "liveDynamicDetailUpdateComment", UserDetailCommentOperatorModel::class.java) {
            // A refresh message reloads the whole list and ignores its other fields.
            if (it.isRefresh){
                findPresenter(DynamicDetailPresenter::class.java).loadComments(actionId, true)
                return@observe
            }
            adapter?.let { adapter ->
                val index = adapter.items.indexOfFirst { itemData -> (itemData.data as DynamicCommentItemModel).id == it.commentId  }
                // A comment that is not in the loaded pages is ignored.
                if (index == -1){
                    return@observe
                }
                val data = adapter.items[index].data as DynamicCommentItemModel
                // Type 4 is a like change: likeStatus 1 sets isLike and raises likeNum (for
                // example 5 becomes 6), while 0 clears isLike and lowers it (5 becomes 4). Any
                // other likeStatus leaves the data unchanged but still redraws the row.
                if (it.type == 4){
                    if (it.likeStatus == 1){
                        data.isLike = 1
                        data.likeNum = data.likeNum + 1
                    } else if (it.likeStatus ==0 ){
                        data.isLike = 0
                        data.likeNum = data.likeNum - 1
                    }
                    adapter.notifyItemChanged(index)
                    return@observe
                } else if (it.type ==3 ){
                    data.answerNum++
                    adapter.notifyItemChanged(index)
                    return@observe
                }else if (it.type ==2 ){
                    data.answerNum = it.commentNum
                    adapter.notifyItemChanged(index)
                    return@observe
                } else if (it.type == 5){
                    adapter.items.removeAt(index)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * On refresh, replaces the items, hands hasMore to the adapter and scrolls back to the top. On
     * load-more, appends the page, then either re-arms load-more or marks it ended depending on
     * hasMore.
     */
    override fun showComments(listModel: DynamicCommentListModel, isRefresh: Boolean) {
        adapter?.let {
            if (isRefresh) {
                setEmptyTips(R.string.no_data, R.string.no_data_empty)
                it.setItems(listModel.commentList)
                switchState(if (listModel.hasMore) STATE_CONTENT else STATE_EMPTY)
                it.setHasMore(listModel.hasMore)
                recyclerView?.smoothScrollToPosition(0)
            } else {
                it.addItems(listModel.commentList)
                if (listModel.hasMore) {
                    it.loadMoreModule.resetLoadMore()
                } else {
                    it.loadMoreModule.setLoadEnd()
                }
            }
        }
    }

    /**
     * Switching to content clears any loading or error state, and the toast falls back to the
     * generic network error text when message is null.
     */
    override fun showError(message: String?) {
        switchState(STATE_CONTENT)
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    /**
     * When offline, no request is made: a toast is shown and the content is restored so the
     * refresh indicator stops.
     */
    override fun onRefreshStart(isFromTop: Boolean) {
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(context,R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        findPresenter(DynamicDetailPresenter::class.java).loadComments(actionId, true)
    }

    companion object {
        private const val ARG_ACTION_ID = "user_dynamic_action_id"

        /**
         * The bundle is attached before the id is put, which still works because arguments holds
         * the same Bundle object.
         */
        fun createInstance(actionId: Int) : UserDynamicDetailCommentFragment{
            val bundle = Bundle()
            val fragment = UserDynamicDetailCommentFragment()
            fragment.arguments = bundle
            bundle.putInt(ARG_ACTION_ID,actionId)
            return fragment
        }
    }
}
