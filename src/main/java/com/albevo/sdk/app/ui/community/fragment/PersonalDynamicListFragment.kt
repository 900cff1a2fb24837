/*
 * Shows a paged list of one user's dynamics and keeps it in step with likes, deletions and comment
 * counts. PersonalDynamicPresenter loads pages: a full refresh on first visibility,
 * pull-to-refresh or retry, and an append on load-more; it reports back through showPersonalList
 * or onPersonalDynamicError. Two LiveMirror channels feed the list. Like requests go to
 * UserLikeActionPresenter, whose onLikeChanged adjusts counts locally, and task events patch or
 * remove items changed elsewhere. Item lookups match PersonalDynamicItemModel.id against the
 * event's actId and finish with notifyDataSetChanged; initViews needs the views found in
 * createContentView, so it runs from there.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.dynamic.contract.PersonalDynamicInfoView
import com.albevo.sdk.app.dynamic.contract.PersonalDynamicPresenter
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionInfoView
import com.albevo.sdk.app.dynamic.presenter.UserLikeActionPresenter
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.ui.community.adapter.personal.PersonalDynamicCommentAdapter
import com.albevo.sdk.app.ui.community.adapter.personal.PersonalDynamicCommentHolderFactory
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicItemModel
import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicActionModel
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.livemirror.LiveMirror

class PersonalDynamicListFragment : RefreshFragment(), PersonalDynamicInfoView, UserLikeActionInfoView,
    LoadMoreListener {

    companion object Factory {
        private const val TAG = "PersonalDynamicListFragment"
        private const val ARG_USER_ID = "personal_user_id"
        /**
         * The user id travels in the fragment arguments, so it is kept when the fragment is
         * recreated; initViews reads it back and uses 0 when it is absent.
         */
        fun newInstance(userId: Int): PersonalDynamicListFragment {
            val args = Bundle()
            val fragment = PersonalDynamicListFragment()
            args.putInt(ARG_USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: PersonalDynamicCommentAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var userId = 0

    /**
     * Called from createContentView after recyclerView and progressBar are looked up; both
     * observers are registered with this fragment passed as the owner.
     */
    private fun initViews() {
        userId = arguments?.getInt(ARG_USER_ID) ?: 0
        adapter = PersonalDynamicCommentAdapter(requireContext(), PersonalDynamicCommentHolderFactory())
        recyclerView?.adapter = adapter
        adapter?.loadMoreModule?.setLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        // Like taps arrive on this channel and are forwarded to UserLikeActionPresenter together
        // with the spinner.
        LiveMirror.getInstance().observe(
            this,
            "liveDynamicMainPersonalLikeAction", UserDynamicActionModel::class.java
        ) { mUserDynamicActionModel: UserDynamicActionModel? ->
            onLikeEvent(
                mUserDynamicActionModel
            )
        }


        LiveMirror.getInstance().observe(
            this,
            "liveDynamicMainTaskList", UserDynamicOperatorModel::class.java
        ) { mUserDynamicOperatorModel: UserDynamicOperatorModel? ->
            onTaskEvent(
                mUserDynamicOperatorModel
            )
        }
    }

    private fun onLikeEvent(model: UserDynamicActionModel?) {
        if (model == null) {
            return
        }
        // The spinner is hidden again in onLikeChanged, onLikeActionError or onPersonalDynamicError.
        progressBar?.visible()
        findPresenter(UserLikeActionPresenter::class.java).like(
            model.uid,
            model.actId, model.status, model.type
        )
    }

    private fun onTaskEvent(model: UserDynamicOperatorModel?) {
        if (model == null) {
            return
        }
        // 5: dynamic deleted, 4: like state changed, 2: comment count changed
        if (model.type == 5) {
            // Delete removes the first item whose id equals actId; an event with no matching item
            // is ignored. Example: actId 42 with items 41, 42 and 43 leaves 41 and 43.
            val modelMultiModel = adapter?.items?.firstOrNull {
                val itemModel = it.data as PersonalDynamicItemModel
                itemModel.id == model.actId
            } ?: return
            adapter?.items?.remove(modelMultiModel)
            adapter?.notifyDataSetChanged()
        } else if (model.type == 4) {
            val modelMultiModel = adapter?.items?.firstOrNull {
                val itemModel = it.data as PersonalDynamicItemModel
                itemModel.id == model.actId
            } ?: return
            val itemModel = modelMultiModel.data as PersonalDynamicItemModel
            // likeNum is copied from the event as sent rather than recalculated; a likeStatus
            // other than 0 or 1 changes nothing, although the list is still redrawn.
            if (model.likeStatus == 1) {
                itemModel.isLike = 1
                itemModel.likeNum = model.likeNum
            } else if (model.likeStatus == 0) {
                itemModel.isLike = 0
                itemModel.likeNum = model.likeNum
            }
            adapter?.notifyDataSetChanged()

        } else if (model.type == 2) {
            val modelMultiModel = adapter?.items?.firstOrNull {
                val itemModel = it.data as PersonalDynamicItemModel
                itemModel.id == model.actId
            } ?: return
            val itemModel = modelMultiModel.data as PersonalDynamicItemModel
            // The comment count is replaced with the event's value rather than incremented.
            itemModel.commentNum = model.commentNum
            adapter?.notifyDataSetChanged()
        }
    }

    override fun createContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_live_user_dynamic_list, group, false)
        recyclerView = view.findViewById(R.id.recyclerUserDynamicView)
        progressBar = view.findViewById(R.id.progressBar)
        initViews()
        return view
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
            PersonalDynamicPresenter(this),
            UserLikeActionPresenter(this)
        )
    }

    /**
     * Load-more passes false, so showPersonalList appends the page instead of replacing the list.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(PersonalDynamicPresenter::class.java).loadPersonal(userId, false)
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // Without a network connection the refresh ends at once with a toast and the current
        // content stays refreshable; the presenter is not called.
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtils.showToastRes(context, R.string.http_load_failed)
            showContentRefreshable()
            return
        }
        findPresenter(PersonalDynamicPresenter::class.java).loadPersonal(userId, true)
    }

    override fun onRetry() {
        findPresenter(PersonalDynamicPresenter::class.java).loadPersonal(userId, true)
    }

    /**
     * The first load waits until the fragment first becomes visible.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(PersonalDynamicPresenter::class.java).loadPersonal(userId, true)
    }

    /**
     * Both refresh and paging failures end here: the spinner hides, the content state is shown,
     * and a null message falls back to a generic network error string.
     */
    override fun onPersonalDynamicError(message: String?) {
        progressBar?.gone()
        switchState(STATE_CONTENT)
        ToastUtils.showToast(
            requireContext(),
            message ?: getString(R.string.network_error)
        )
    }

    override fun showPersonalList(personalDynamicListModel: PersonalDynamicListModel, isRefresh: Boolean) {
        progressBar?.gone()
        val adapter = this.adapter ?: return
        // A refresh replaces all items and picks the state from hasMore; a page load appends and
        // then either re-arms load-more or marks the list as finished.
        if (isRefresh) {
            setEmptyTips(R.string.no_data, R.string.no_data_empty)
            adapter.setItems(personalDynamicListModel.actionList)
            switchState(if (personalDynamicListModel.hasMore) STATE_CONTENT else STATE_EMPTY)
        } else {
            adapter.addItems(personalDynamicListModel.actionList)
            if (personalDynamicListModel.hasMore) {
                adapter.loadMoreModule.resetLoadMore()
            } else {
                adapter.loadMoreModule.setLoadEnd()
            }
        }
    }

    override fun onLikeActionError(message: String?) {
        progressBar?.gone()
        ToastUtils.showToast(requireContext(), message ?: getString(R.string.network_error))
    }

    override fun onLikeChanged(actId: Int, status: Int) {
        progressBar?.gone()
        // Applies the like locally: every item with a matching id sets isLike and moves likeNum by
        // one, parsed from and stored back as a string. Example: status 1 on "9" gives "10",
        // status 0 gives "8"; any other status leaves the item unchanged.
        adapter?.items?.filter {
            val itemModel = it.data as PersonalDynamicItemModel
            itemModel.id == actId
        }?.forEach {
            val itemModel = it.data as PersonalDynamicItemModel
            when (status) {
                0 -> {
                    itemModel.isLike = 0
                    itemModel.likeNum = (itemModel.likeNum.toInt().minus(1)).toString()
                }
                1 -> {
                    itemModel.isLike = 1
                    itemModel.likeNum = (itemModel.likeNum.toInt().plus(1)).toString()
                }
                else -> {

                }
            }

        }
        adapter?.notifyDataSetChanged()
    }
}
