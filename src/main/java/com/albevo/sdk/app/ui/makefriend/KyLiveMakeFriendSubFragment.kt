/*
 * Shows a refreshable list of recommended friends that LiveRecommendFriendPresenter fills. The
 * first visible moment, a retry, a pull from the top and each LiveMirror "liveChangeTabMatch"
 * event call refresh, and reaching the list end calls loadMore through the adapter's load-more
 * module. Results return through onPullDownLoaded, which replaces the rows, onPullUpLoaded, which
 * appends them, and onPullError, and each picks the content, empty or error state. Adapter taps
 * post "followRoomRecommendFriend" events that go to the presenter's loadRoomInfo, and the view
 * callbacks showRoomInfo and showError then join the room or fall back to chat or profile.
 */
package com.albevo.sdk.app.ui.makefriend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.follow.RoomEntryHelper
import com.albevo.sdk.app.live.home.LiveFeedHolderCreator
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.android.DensityUtils
import com.lanrenex.toolkits.java.CollectionUtils

class KyLiveMakeFriendSubFragment : RefreshFragment(), LiveRecommendFriendView,
    LoadMoreListener {

    /**
     * Background colour read from the "back_ground" argument. It stays 0 when there are no
     * arguments and becomes -1 when the key is missing; createContentView applies it and
     * switchState checks it.
     */
    private var backGround = 0

    companion object {
        val backGroundKey = "back_ground"

        @JvmStatic
        fun createInstance(): KyLiveMakeFriendSubFragment {
            // The Bundle is empty, so onCreate sets backGround to -1: loading then shows plain
            // STATE_LOADING and setBackgroundColor receives -1.
            return KyLiveMakeFriendSubFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(LiveRecommendFriendPresenter::class.java)?.loadMore()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(LiveRecommendFriendPresenter::class.java)?.refresh()
    }

    override fun createPresenters(): Array<MvpPresenter>? {
        return arrayOf(LiveRecommendFriendPresenter(this))
    }

    override fun showRoomInfo(roomInfo: UserRoomInfoModel, model: LiveRecommendFriendEventModel) {
        // Returns when the view is gone or the fragment is detached, so requireContext below
        // cannot throw.
        if (!isViewAlive || context == null) {
            return
        }
        RoomEntryHelper.joinRoom(requireContext(), roomInfo, "others")
    }

    override fun showError(messageInfo: String, model: LiveRecommendFriendEventModel) {
        if (!isViewAlive || context == null) {
            return
        }
        // The event's action picks the fallback: "button_action" opens chat with ownerRoomID -1,
        // and "content_action" opens the user's profile. Any other action does nothing, and
        // messageInfo is not used.
        if (model.action == "button_action") {
            CompassRequestBuilder(requireContext(), "/chat")
                .putString("userId", model.uid)
                .putInt("ownerRoomID", -1)
                .start()
        } else if (model.action == "content_action") {
            CompassRequestBuilder(requireContext(), "/live/otherProfile")
                .putString("uid", model.uid)
                .start()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Depends on onCreate having already read backGround from the arguments.
        setBackgroundColor(backGround)
        return inflater.inflate(R.layout.recycler_view_only_sdk, container, false)
    }

    override fun onRetry() {
        findPresenter(LiveRecommendFriendPresenter::class.java)?.refresh()
    }

    override fun onContentViewRecreated(
        inflater: LayoutInflater,
        contentView: View?,
        savedInstanceState: Bundle?
    ) {
        // Rebinds the rows the existing adapter already holds to the recreated view.
        mRecyclerView?.adapter?.notifyDataSetChanged()
    }

    override fun switchState(state: Int) {
        // While the "back_ground" argument is set to anything other than -1, STATE_LOADING is
        // swapped for STATE_LOADING_SHIMMER. All other states pass through unchanged.
        if (backGround != -1 && state == STATE_LOADING) {
            super.switchState(STATE_LOADING_SHIMMER)
        } else {
            super.switchState(state)
        }
    }

    private var mRecyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            backGround = it.getInt(backGroundKey, -1)
        }
    }

    override fun onPullDownLoaded(modelList: MutableList<out MultiModel>?, hasMore: Boolean) {
        if (!isViewAlive) {
            return
        }
        // The adapter is built lazily on the first result, which needs mRecyclerView from
        // onViewCreated. Registering this fragment as load-more listener sends end-of-list
        // scrolling to onLoadMore.
        if (adapter == null) {
            adapter = KyLiveRecommendAdapter(
                context,
                LiveFeedHolderCreator(),
                pageTitle,
                channel,
                liveType,
                "others"
            )
            adapter!!.loadMoreModule.setLoadMoreListener(this)
            mRecyclerView?.adapter = adapter
        }
        adapter?.apply {
            setItems(modelList, true)
            // The presenter's lastId is passed on as the adapter's last request id, with 0 when
            // no presenter is found.
            setLastRequestId(findPresenter(LiveRecommendFriendPresenter::class.java)?.lastId ?: 0)
        }
        // Empty only when the new list is empty and the adapter also holds no rows; a null adapter
        // counts as -1. Example: modelList empty and dataCount 0 gives STATE_EMPTY.
        if (CollectionUtils.isEmpty(modelList) && ((adapter?.dataCount
                ?: -1) <= 0)
        ) {
            setEmptyImageRes(R.drawable.ic_status_empty)
            setEmptyTips(R.string.no_data, R.string.no_data_empty)
            switchState(STATE_EMPTY)
        } else {
            switchState(STATE_CONTENT)
            // hasMore is only set in the content branch, so the empty state leaves the load-more
            // flag untouched.
            adapter?.setHasMore(hasMore)
        }
        // Each pull-down result scrolls back to the top.
        mRecyclerView?.smoothScrollToPosition(0)
    }

    override fun onPullError(isPullFromTop: Boolean) {
        // Rows already shown stay visible on failure. Only a bottom (load-more) failure marks the
        // footer failed; with no rows the error page appears, and its retry reaches onRetry.
        if ((adapter?.dataCount ?: -1) > 0) {
            switchState(STATE_CONTENT)
            if (!isPullFromTop) {
                adapter?.loadMoreModule?.setLoadFailed()
            }
        } else {
            switchState(STATE_ERROR)
        }
    }

    override fun onPullUpLoaded(modelList: MutableList<out MultiModel>?, hasMore: Boolean) {
        switchState(STATE_CONTENT)
        adapter?.apply {
            addItems(modelList)
            setHasMore(hasMore)
            setLastRequestId(findPresenter(LiveRecommendFriendPresenter::class.java)?.lastId ?: 0)
        }
    }

    /**
     * liveType, channel and pageTitle are not reassigned in this class, so the adapter gets 0, ""
     * and "".
     */
    private var adapter: KyLiveRecommendAdapter? = null
    private var liveType = 0
    private var channel = ""
    private var pageTitle = ""

    override fun onRefreshStart(isPullFromTop: Boolean) {
        if (!isViewAlive) {
            return
        }
        // Only a pull from the top refreshes here, because bottom loading goes through onLoadMore.
        // Without a network it shows a toast and restores the refreshable content without calling
        // the presenter.
        if (isPullFromTop) {
            if (!NetUtil.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, R.string.http_load_failed)
                showContentRefreshable()
                return
            }
            findPresenter(LiveRecommendFriendPresenter::class.java)?.refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.setPadding(DensityUtils.dpToPx(context, 15f), 0, DensityUtils.dpToPx(context, 15f), 0)
        }
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        LiveMirror.get().observe(
            viewLifecycleOwner,
            "liveChangeTabMatch",
                String::class.java
        ) {
            // A tab-change event only triggers a refresh once RoomEntryHelper.lastEventTime3 lies in
            // the past.
            if (app.login.room.RoomEntryHelper.lastEventTime3 < System.currentTimeMillis()) {
                findPresenter(LiveRecommendFriendPresenter::class.java).refresh()
            }
        }

        // Forwards the adapter's tap event with 1; the answer arrives through showRoomInfo or
        // showError.
        LiveMirror.get().observe(viewLifecycleOwner, "followRoomRecommendFriend", LiveRecommendFriendEventModel::class.java) {
            findPresenter(LiveRecommendFriendPresenter::class.java).loadRoomInfo(it, 1)
        }
    }
}
