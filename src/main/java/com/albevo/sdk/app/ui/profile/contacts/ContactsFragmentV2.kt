/*
 * Shows one user's follow list or fans list, chosen by the "type" argument, as a paged list with
 * pull-to-refresh and load-more. ContactsPresenter loads pages and answers through onListLoaded,
 * hideLoading and updateItem. UserEntryRoomPresenter looks up a user's room and answers through
 * onUserFollowEntryRoomInfo or its error callback. Row clicks arrive as LiveMirror events posted
 * by ContactsHolder, and each handler drops events whose type differs from this fragment's, so a
 * focus list and a fans list can listen at the same time. The adapter is created when the first
 * page loads, not when the view is built.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.follow.RoomEntryHelper
import com.albevo.sdk.app.ui.common.refresh.RefreshFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.NetUtil
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.widgets.recycler.modules.loadmore.LoadMoreListener
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import com.albevo.sdk.basic.utils.StringUtils
import kotlin.LazyThreadSafetyMode

class ContactsFragmentV2 : RefreshFragment(), ContactsView,
    UserEntryRoomActionView, LoadMoreListener {

    /**
     * Read once on first access. A missing bundle or key gives an empty string, which
     * createContentView replaces with the session uid. NONE mode does no locking, so this should
     * only be read from one thread.
     */
    private val uidLazy: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("uid") ?: ""
    }

    private val uid: String get() = uidLazy.value

    private var recyclerView: RecyclerView? = null

    /**
     * Holds TYPE_FOCUS or TYPE_FANS, copied from the "type" argument in createContentView. It
     * stays 0 until then, and also when the argument is absent.
     */
    private var type = 0

    /**
     * Null until onListLoaded receives the first page. While it is null, updateItem and
     * onFirstPageLoaded do nothing.
     */
    private var adapter: ContactsAdapterV2? = null

    /**
     * The first page is requested only when the fragment first becomes visible, not when its view
     * is created.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(ContactsPresenter::class.java)?.loadPage(true)
    }

    /**
     * Called by the adapter's load-more module, which is registered in onListLoaded. fromRetry is
     * ignored, and the next page is always requested.
     */
    override fun onLoadMore(fromRetry: Boolean) {
        findPresenter(ContactsPresenter::class.java)?.loadPage(false)
    }

    /**
     * Acts as the load-failure callback. When rows are already shown they stay and only a toast
     * appears; with no rows the whole page switches to the error state. A null recyclerView also
     * compares unequal to 0, so it takes the toast branch.
     */
    override fun hideLoading() {
        if (recyclerView?.childCount != 0) {
            ToastUtils.showToast(AppContext.getContext(), R.string.network_error)
        } else {
            switchState(STATE_ERROR)
        }
    }

    /**
     * Only the row with the same uid is redrawn. If no row matches, nothing is redrawn and no
     * event is posted. The new follow flag is then sent on "profileUpdateFollow".
     */
    override fun updateItem(model: FansFollowModel) {
        val adapter = adapter ?: return
        val index = adapter.items.indexOfFirst { it.uid == model.uid }
        if (index == -1) {
            return
        }
        adapter.notifyItemChanged(index)
        LiveMirror.get().post("profileUpdateFollow", model.isFollow)
    }

    /**
     * Both presenters are looked up later by class through findPresenter. createContentView
     * force-unwraps the ContactsPresenter lookup, so it must be in this array.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ContactsPresenter(this), UserEntryRoomPresenter(this))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.recycler_view_only_sdk, parent, false)
        // getInt returns 0 when the key is missing, and 0 matches neither TYPE_FOCUS nor
        // TYPE_FANS.
        type = arguments?.getInt("type") ?: 0
        findPresenter(ContactsPresenter::class.java)!!.pageType = type
        val uid = uid
        // Example: newInstance(TYPE_FANS, "") leaves uid empty, so the presenter gets the uid from
        // UserSession and loads that user's fans.
        val adapterUid = if (uid.isNotEmpty()) uid else UserSession.AppConfig.getUid()
        findPresenter(ContactsPresenter::class.java)!!.uid = adapterUid
        recyclerView = contentView.findViewById(R.id.recyclerView)
        // adapter is normally still null at this point; onListLoaded attaches it once it is
        // created.
        recyclerView?.adapter = adapter
        // The observers are tied to this fragment's lifecycle. Each one calls a companion handler
        // that receives the fragment and checks isViewAlive itself.
        LiveMirror.get().observe(this, "clickFollowContacts", FansFollowModel::class.java) { model ->
            onFollowClicked(
                this,
                model
            )
        }
        LiveMirror.get().observe(this, "contactsListRefresh", Int::class.java) { integer ->
            onContactsRefresh(
                this,
                integer
            )
        }
        LiveMirror.get().observe(this, "clickFollowUserEntryRoom", FansFollowModel::class.java) { model ->
            onFollowEntryRoomClicked(
                this,
                model
            )
        }
        return contentView
    }

    override fun onRetry() {
        findPresenter(ContactsPresenter::class.java)?.loadPage(true)
    }

    /**
     * The first page replaces the rows and picks the content or empty state. Later pages append
     * their rows and either reopen load-more or mark the end. Example: a later page whose
     * hasMore() is false appends its rows and calls setLoadEnd, so no further onLoadMore follows.
     */
    override fun onListLoaded(model: ContactsModel, isFirstPage: Boolean) {
        if (adapter == null) {
            adapter = ContactsAdapterV2(requireContext(), type)
            adapter?.loadMoreModule?.setLoadMoreListener(this)
            recyclerView?.adapter = adapter
        }
        if (isFirstPage) {
            adapter!!.setItems(model.data)
            switchState(
                if (!model.data.isNullOrEmpty()) {
                    STATE_CONTENT
                } else {
                    STATE_EMPTY
                }
            )
            // Only the empty state gets tips. The state is chosen from whether the page has rows.
            if (state == STATE_EMPTY) {
                setEmptyTips(R.string.no_data, R.string.no_data_empty)
            }
        } else {
            adapter!!.addItems(model.data)
            if (model.hasMore()) {
                adapter!!.loadMoreModule.resetLoadMore()
            } else {
                adapter!!.loadMoreModule.setLoadEnd()
            }
        }
        // The adapter's own has-more flag is updated for every page, first or not.
        adapter!!.setHasMore(model.hasMore())
        // The total is posted as the follow count only for TYPE_FOCUS. Any other type, including
        // 0, posts it as the fans count.
        if (type == TYPE_FOCUS) {
            LiveMirror.get().post("profileUpdateFollowCount", model.total)
        } else {
            LiveMirror.get().post("profileUpdateFansCount", model.total)
        }
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        // An offline refresh makes no request. The toast is shown and the view goes back to
        // refreshable content.
        if (!NetUtil.isConnected(context)) {
            ToastUtils.showToast(context, R.string.http_load_failed)
            showContentRefreshable()
        } else {
            findPresenter(ContactsPresenter::class.java)?.loadPage(true)
        }
    }

    override fun onUserFollowEntryRoomInfo(userRoomInfoModel: UserRoomInfoModel) {
        // The room lookup answers later, and the result is dropped if the view is gone by then.
        if (!isViewAlive) {
            return
        }
        openUserRoom(userRoomInfoModel)
    }

    override fun onUserFollowEntryRoomInfoError(messageInfo: String?) {
        if (!isViewAlive) {
            return
        }
        // Falls back to the generic network error text when the message is null or empty.
        ToastUtils.showToastText(
            context,
            if (StringUtils.isNotEmpty(messageInfo)) messageInfo else getString(R.string.network_error)
        )
    }

    /**
     * Unlike onListLoaded, this neither creates the adapter nor changes state, so it has no effect
     * before the first onListLoaded.
     */
    override fun onFirstPageLoaded(data: ContactsModel, isFirstPage: Boolean) {
        if (isFirstPage) {
            adapter?.setItems(data.data)
        } else {
            adapter?.addItems(data.data)
        }
    }

    override fun onRefreshComplete(fromRefreshBtn: RefreshCallback?): Boolean {
        return false
    }

    private fun openUserRoom(entity: UserRoomInfoModel) {
        // Any type other than TYPE_FANS is reported as coming from the focus list.
        val sourceInfo = if (type == TYPE_FANS) "fans_list" else "focus_list"
        RoomEntryHelper.joinRoom(requireContext(), entity, sourceInfo)
    }

    companion object {

        const val TYPE_FOCUS = 1
        const val TYPE_FANS = 2

        /**
         * Handles "clickFollowContacts", which ContactsHolder posts. A followed or mutual row asks
         * for confirmation before it is unfollowed; any other row is followed straight away.
         * Events for the other list type are ignored.
         */
        private fun onFollowClicked(
            fragment: ContactsFragmentV2,
            model: FansFollowModel
        ) {
            if (!fragment.isViewAlive) {
                return
            }
            if (model.type != fragment.type) {
                return
            }
            if (model.isFollow || model.isMutualFollow) {
                // 已经关注, 弹框确认
                LiveTipDialog.Builder(fragment.requireContext())
                    .setTitleRes(R.string.live_cancel_follow_hint)
                    .setCancelButton(R.string.cancel, null)
                    .setConfirmButton(
                        R.string.sure
                    ) { onUnfollowConfirmed(fragment, model, it) }
                    .build()
            } else {
                // 未关注, 关注
                fragment.findPresenter(ContactsPresenter::class.java)?.follow(model)
            }
        }

        /**
         * Runs from the dialog's confirm button. The clicked view is not used.
         */
        private fun onUnfollowConfirmed(
            fragment: ContactsFragmentV2,
            model: FansFollowModel,
            dialog: View
        ) {
            fragment.findPresenter(ContactsPresenter::class.java)?.unfollow(model)
        }

        private fun onContactsRefresh(
            fragment: ContactsFragmentV2,
            integer: Int?
        ) {
            if (!fragment.isViewAlive) {
                return
            }
            // Only a refresh aimed at this list's type reloads. The shimmer state is shown before
            // the first page is requested again.
            if (integer == null || integer != fragment.type) {
                return
            }
            fragment.switchState(RefreshFragment.STATE_LOADING_SHIMMER)
            fragment.findPresenter(ContactsPresenter::class.java)?.loadPage(true)
        }

        /**
         * Handles "clickFollowUserEntryRoom". The answer comes back through
         * onUserFollowEntryRoomInfo or onUserFollowEntryRoomInfoError.
         */
        private fun onFollowEntryRoomClicked(
            fragment: ContactsFragmentV2,
            model: FansFollowModel
        ) {
            if (!fragment.isViewAlive) {
                return
            }
            if (model.type != fragment.type) {
                return
            }
            // 用户在房间信息
            fragment.findPresenter(UserEntryRoomPresenter::class.java)
                ?.loadUserRoomInfo(model.uid, 1, 0)
        }

        @JvmStatic
        fun newInstance(type: Int, uid: String): ContactsFragmentV2 {
            return newInstanceWithModel(null, type, false, uid)
        }

        /**
         * Only "type" and "uid" are read back in this class. A null uid turns into the empty
         * string in uidLazy, so the session uid is used.
         */
        @JvmStatic
        fun newInstanceWithModel(
            model: UserInfoModel?,
            type: Int,
            fromMsg: Boolean,
            uid: String?
        ): ContactsFragmentV2 {
            val fragment = ContactsFragmentV2()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelable("profileModel", model)
            bundle.putBoolean("fromMsg", fromMsg)
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
