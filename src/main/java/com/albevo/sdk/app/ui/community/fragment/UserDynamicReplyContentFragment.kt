/*
 * Shows the paged replies under one comment and applies like changes posted from the detail page.
 * Every load calls UserDynamicReplyPresenter.loadReplies with commentId, on first visibility,
 * retry, pull-to-refresh, load-more and a posted refresh message. Results arrive in showReplies,
 * which replaces the list, prepends a page at the top or appends one at the bottom. Both ids are
 * read in initViews, which createContentView calls, so loads depend on the view being created
 * first.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.feed.comment.UserDynamicReplyPresenter
import com.albevo.sdk.app.feed.comment.UserDynamicReplyInfoView
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.ui.community.adapter.reply.UserDynamicReplyAdapter
import com.albevo.sdk.app.ui.community.adapter.reply.UserDynamicReplyFactory
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.UserDetailReplyOperatorModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyItemModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicReplyListModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.livemirror.LiveMirror

/**
 * Lists replies under one comment; pages are fetched by comment id, while the action id goes only to
 * the holder factory.
 */
class UserDynamicReplyContentFragment : RefreshFragment(), UserDynamicReplyInfoView, LoadMoreListener {

    private var recyclerView: RecyclerView? = null
    private var adapter: UserDynamicReplyAdapter? = null

    private var actionId = 0
    /**
     * Used for every reply request; it stays 0 until initViews runs and is also 0 if the argument
     * is missing.
     */
    private var commentId = 0

    /**
     * Load-more callback; fetches the next page of replies for the comment id.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(UserDynamicReplyPresenter::class.java).loadReplies(commentId, false)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // true makes showReplies take the replacing branch.
        findPresenter(UserDynamicReplyPresenter::class.java).loadReplies(commentId, true)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(UserDynamicReplyPresenter(this))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.recycler_view_only_sdk, container, false)
        initViews(rootView)
        return rootView
    }


    override fun onRetry() {
        findPresenter(UserDynamicReplyPresenter::class.java).loadReplies(commentId, true)
    }

    fun initViews(rootView: View) {
        // Bundle.getInt returns 0 for a missing key, so either id falls back to 0.
        commentId = arguments?.getInt(ARG_COMMENT_ID) ?: 0
        actionId = arguments?.getInt(ARG_ACTION_ID) ?: 0
        recyclerView = rootView.findViewById(R.id.recyclerView)
        // The holder factory is the only place that receives both ids.
        adapter = UserDynamicReplyAdapter(requireContext(), UserDynamicReplyFactory(actionId,commentId))
        // Makes the adapter's load-more module call onLoadMore on this fragment.
        adapter?.loadMoreModule?.setLoadMoreListener(this)
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.isSmoothScrollbarEnabled = true
        recyclerView?.setHasFixedSize(true)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
        // applies reply changes posted from the dynamic detail page to the listed items
        LiveMirror.getInstance().observe(this, "liveDynamicDetailUpdateReply", UserDetailReplyOperatorModel::class.java) {
            if (it.isRefresh){
                // Unlike the other loads here, this one passes false for the refresh flag and adds
                // a third argument of true.
                findPresenter(UserDynamicReplyPresenter::class.java).loadReplies(commentId, false, true)
                return@observe
            }
            adapter?.let { adapter ->
                val index = adapter.items.indexOfFirst { itemData -> (itemData.data as UserDynamicReplyItemModel).id == it.replyId  }
                // A reply that is not in the loaded pages is ignored.
                if (index == -1){
                    return@observe
                }
                val data = adapter.items[index].data as UserDynamicReplyItemModel
                // Only type 4 is handled: likeStatus 1 raises likeNum by one (3 becomes 4) and 0
                // lowers it (3 becomes 2). Every other type or status changes nothing, though type
                // 4 still redraws the row.
                if (it.type == 4){
                    if (it.likeStatus == 1){
                        data.isLike = 1
                        data.likeNum = data.likeNum + 1
                    } else if (it.likeStatus == 0){
                        data.isLike = 0
                        data.likeNum = data.likeNum - 1
                    }
                    adapter.notifyItemChanged(index)
                    return@observe
                }
            }
        }
    }

    /**
     * The three branches are a refresh that replaces the list, a page placed above the current
     * rows, and a page appended below them.
     */
    override fun showReplies(listModel: UserDynamicReplyListModel, isRefresh: Boolean, loadMoreFromTop: Boolean) {
        adapter?.let {
            if (isRefresh) {
                setEmptyTips(R.string.no_data, R.string.no_data_empty)
                it.setItems(listModel.answerList)
                switchState(if (listModel.hasMore) STATE_CONTENT else STATE_EMPTY)
                it.setHasMore(listModel.hasMore)
                // Because let is inline, this returns from showReplies itself, so a refresh sets
                // hasMore on the adapter and skips the load-more calls below.
                return
            }
            // A page of 3 replies lands at positions 0 to 2 and the existing rows move down by 3.
            if (loadMoreFromTop) {
                switchState(STATE_CONTENT)
                // The whole page is inserted at position 0 and announced as one range.
                it.items.addAll(0, listModel.answerList)
                it.notifyItemRangeInserted(0, listModel.answerList.size)
                // Clearing hasMore makes the check below call setLoadEnd for this page, whatever
                // the server reported.
                listModel.hasMore = false
            } else {
                // Appends through the adapter's own helper, which, unlike the top branch, needs no
                // manual range notification here.
                it.addItems(listModel.answerList)
            }
            if (listModel.hasMore) {
                it.loadMoreModule.resetLoadMore()
            } else {
                it.loadMoreModule.setLoadEnd()
            }
        }
    }

    override fun onReplyListError(message: String?) {
        // Switching to content clears the loading state, and the toast uses the generic network
        // error text when message is null.
        switchState(STATE_CONTENT)
        ToastUtils.showToast(context, message ?: getString(R.string.network_error))
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // When offline, no request is made: a toast is shown and the content is restored so the
        // refresh indicator stops.
        if (!NetUtil.isNetworkAvailable(context)) {
            ToastUtils.showToastRes(context,R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        findPresenter(UserDynamicReplyPresenter::class.java).loadReplies(commentId, true)
    }

    companion object {
        private const val ARG_ACTION_ID = "user_dynamic_action_id"
        private const val ARG_COMMENT_ID = "user_dynamic_reply_id"

        /**
         * Both ids are put into the bundle after it is attached, which works because arguments
         * holds the same Bundle object.
         */
        fun createInstance(actionId: Int,commentId : Int) : UserDynamicReplyContentFragment{
            val bundle = Bundle()
            val fragment = UserDynamicReplyContentFragment()
            fragment.arguments = bundle
            bundle.putInt(ARG_ACTION_ID,actionId)
            bundle.putInt(ARG_COMMENT_ID,commentId)
            return fragment
        }
    }
}
