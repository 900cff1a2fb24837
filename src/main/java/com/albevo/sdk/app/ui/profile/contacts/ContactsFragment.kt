/*
 * Shows one user's follows or fans list, with pull-to-refresh and separate loading, empty and
 * error screens. The companion factory packs type, profile model, fromMsg flag and uid into the
 * arguments. onViewCreated reads type and uid, hands them to ContactsPresenter, creates the
 * ContactsAdapter and subscribes to follow-click events. Loads start from onFirstVisible, a
 * pull-to-refresh or the retry button, and results come back through the ContactsView callbacks.
 * The show* methods switch which of list, loading, empty and error is visible, inflating each stub
 * once and caching the view until onDestroyView.
 */
package com.albevo.sdk.app.ui.profile.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.ui.common.refresh.RefreshEmpty
import com.albevo.sdk.app.ui.common.refresh.RefreshError
import com.albevo.sdk.app.ui.common.refresh.RefreshLoading
import com.albevo.sdk.app.ui.profile.edit.ProfileChangeNotifier
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.live.ui.view.SearchView
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.widgets.refresh.OnRefreshStartListener
import com.albevo.sdk.widgets.refresh.RefreshCallback
import com.albevo.sdk.widgets.refresh.RefreshLayout
import app.account.UserSession
import com.lanrenex.toolkits.java.CollectionUtils
import com.lanrenex.base.livemirror.LiveMirror
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class ContactsFragment : MVPFragment(), ContactsView, OnRefreshStartListener {

    /**
     * This is a custom getter with no backing field, so despite the name every read repeats the
     * view lookup.
     */
    private val recyclerViewLazy: RecyclerView get() = findViewNonNull<RecyclerView>(R.id.recycler_view)
    private fun getRecyclerView(): RecyclerView = recyclerViewLazy

    private var type = 0
    private var adapter: ContactsAdapter? = null
    private var userInfo: UserInfoModel? = null

    private val refreshLayoutLazy: RefreshLayout get() = findViewNonNull<RefreshLayout>((R.id.refreshLayout))
    private fun getRefreshLayout(): RefreshLayout = refreshLayoutLazy

    private val searchViewLazy: SearchView get() = findViewNonNull<SearchView>((R.id.searchView))
    private fun getSearchView(): SearchView = searchViewLazy

    /**
     * A ViewStub can be inflated only once, and afterwards it is replaced in the hierarchy, so
     * these getters are used only while the matching cached view below is still null.
     */
    private val loadingStubLazy: ViewStub get() = findViewNonNull<ViewStub>((R.id.refreshLoadingViewStub))
    private val emptyStubLazy: ViewStub get() = findViewNonNull<ViewStub>((R.id.refreshEmptyViewStub))
    private val errorStubLazy: ViewStub get() = findViewNonNull<ViewStub>((R.id.refreshErrorViewStub))

    /**
     * These hold the views inflated from the stubs, so later state switches reuse them instead of
     * looking up stubs that are gone.
     */
    private var emptyView: RefreshEmpty? = null
    private var errorView: RefreshError? = null
    private var loadingView: RefreshLoading? = null


    private fun getLoadingViewStub(): ViewStub = loadingStubLazy
    private fun getEmptyViewStub(): ViewStub = emptyStubLazy
    private fun getErrorViewStub(): ViewStub = errorStubLazy


    /**
     * This is computed once on first read with no locking, so it must be read from a single
     * thread; a missing or null "uid" argument becomes an empty string.
     */
    private val uidLazy: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("uid") ?: ""
    }

    private fun getUid(): String = uidLazy


    companion object ContactsFragmentFactory {

        const val TYPE_FOLLOWS = 1
        const val TYPE_FANS = 2

        @JvmStatic
        fun createWithUid(type: Int, uid: String): ContactsFragment {
            return create(null, type, false, uid)
        }

        @JvmStatic
        fun create(profileInfoModel: UserInfoModel?, type: Int): ContactsFragment {
            return create(profileInfoModel, type, false, null)
        }

        @JvmStatic
        fun create(profileInfoModel: UserInfoModel?, type: Int, fromMsg: Boolean, uid: String?): ContactsFragment {
            val fragment = ContactsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putParcelable("profileModel", profileInfoModel)
            bundle.putBoolean("fromMsg", fromMsg)
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The loading screen goes up before the first full-page request, and onListLoaded or
     * hideLoading later replaces it.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        showLoading()
        findPresenter(ContactsPresenter::class.java)?.loadPage(true)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ContactsPresenter(this))
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_fans_preload, container, false)
    }

    /**
     * The cached stub views belong to the destroyed hierarchy, so they are cleared, and a
     * recreated view inflates its own stubs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        emptyView = null
        errorView = null
        loadingView = null
    }

    /**
     * Pull-to-refresh is re-enabled and any running refresh animation is stopped before the list
     * is shown.
     */
    private fun showContent() {
        getRefreshLayout().setRefreshEnable(true)
        getRefreshLayout().finishRefresh()
        errorView?.setVisibility(View.GONE)
        emptyView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.GONE)
        getRecyclerView().setVisibility(View.VISIBLE)
    }

    /**
     * A refresh replaces the adapter's rows, and any other load appends to them.
     */
    override fun onFirstPageLoaded(data: ContactsModel, isRefresh: Boolean) {
        if (isRefresh) {
            adapter?.replaceItems(data.data)
        } else {
            adapter?.addAllItems(data.data)
        }
    }

    override fun onRefreshStart(isFromTop: Boolean) {
        findPresenter(ContactsPresenter::class.java)?.loadPage(true)
    }

    override fun onRefreshComplete(callback: RefreshCallback?): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, setup stops here; the adapter stays null and every later adapter?.
        // call does nothing.
        arguments ?: return
        type = arguments!!.getInt("type")
        findPresenter(ContactsPresenter::class.java).pageType = type
        // An empty uid argument means the current account's own list.
        findPresenter(ContactsPresenter::class.java)
            .uid = if (getUid().isEmpty()) UserSession.AppConfig.getUid() else getUid()
        adapter = ContactsAdapter(requireContext(), type)
        getRecyclerView().setAdapter(adapter)
        getRefreshLayout().setOnRefreshListener(this)
        gone(getSearchView())
        // The observer is bound to this fragment as owner and receives FansFollowModel payloads
        // posted under "clickFollowContacts".
        LiveMirror.getInstance()
            .observe(this@ContactsFragment, "clickFollowContacts", FansFollowModel::class.java) {
                onFollowClick(it)
            }
    }

    private fun onFollowClick(model: FansFollowModel) {
        // Events can arrive after the view is gone, so they are dropped then.
        if (!isViewAlive()) {
            return
        }
        // Models from the other list type are ignored; for example, a model with type 2
        // (TYPE_FANS) does nothing in a fragment of type 1 (TYPE_FOLLOWS).
        if (model.type != type) {
            return
        }
        // An existing or mutual follow needs confirmation in a dialog before unfollow; otherwise
        // follow is sent straight away.
        if (model.isFollow || model.isMutualFollow) {
            LiveTipDialog.Builder(requireContext())
                .setTitleRes(R.string.live_cancel_follow_hint)
                .setCancelButton(R.string.cancel, null)
                .setConfirmButton(R.string.sure) {
                    onCancelFollowConfirm(model, it)
                }.build()
        } else {
            findPresenter(ContactsPresenter::class.java)?.follow(model)
        }
    }

    private fun onCancelFollowConfirm(model: FansFollowModel, view: View) {
        findPresenter(ContactsPresenter::class.java)?.unfollow(model)
    }

    /**
     * The content state is shown first, so an empty refresh result then switches straight to the
     * empty screen; an appended page is added even when it is empty.
     */
    override fun onListLoaded(model: ContactsModel, isRefresh: Boolean) {
        showContent()
        if (isRefresh) {
            if (CollectionUtils.isEmpty(model.data)) {
                showEmpty()
                return
            }
            adapter?.replaceItems(model.data)
            // The server total, not the number of loaded rows, is written
            // into the profile and broadcast. userInfo is never assigned here, so this only acts
            // if it is set elsewhere.
            if (type == TYPE_FOLLOWS) {
                userInfo?.let {
                    it.follows = model.total
                    ProfileChangeNotifier.notifyProfileChanged(it)
                }
            } else {
                userInfo?.let {
                    it.fans = model.total
                    ProfileChangeNotifier.notifyProfileChanged(it)
                }
            }
            // This local value shadows the field and reads the adapter back from the RecyclerView;
            // after every non-empty refresh it is marked LOADED_ALL.
            val adapter = getRecyclerView().getAdapter()
            if (adapter is PreLoadAdapter<*>) {
                adapter.setState(PreLoadAdapter.PreloadState.LOADED_ALL)
            }
        } else {
            adapter?.addAllItems(model.data)
        }
    }

    /**
     * With no rows on screen, the full error view replaces the list; if rows are already shown,
     * they stay and only a network-error toast appears.
     */
    override fun hideLoading() {
        if (getRecyclerView().childCount == 0) {
            showError()
        } else {
            ToastUtils.show(AppContext.getContext(), R.string.network_error)
        }
    }

    /**
     * Refresh stays enabled here so an empty list can still be pulled to reload.
     */
    private fun showEmpty() {
        if (!isViewAlive()) {
            return
        }
        getRefreshLayout().setRefreshEnable(true)
        getRefreshLayout().finishRefresh()
        errorView?.setVisibility(View.GONE)
        if (emptyView == null) {
            emptyView = getEmptyViewStub().inflate() as RefreshEmpty
        }
        emptyView?.setVisibility(View.VISIBLE)
        loadingView?.setVisibility(View.GONE)
        getRecyclerView().setVisibility(View.GONE)
    }

    private fun showError() {
        if (!isViewAlive()) {
            return
        }
        // Pull-to-refresh is turned off in the error state, which leaves the retry button as the
        // way to reload.
        getRefreshLayout().setRefreshEnable(false)
        getRefreshLayout().finishRefresh()
        if (errorView == null) {
            errorView = getErrorViewStub().inflate() as RefreshError
            errorView?.setNestedScrollingEnabled(true)
            // The retry listener is attached only when the error view is first inflated, because
            // the view is cached and reused after that.
            errorView?.findViewById<TextView>(R.id.refreshRetry)?.setOnClickListener {
                onRetryClick(
                    it
                )
            }
        }
        errorView?.setVisibility(View.VISIBLE)
        emptyView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.GONE)
        getRecyclerView().setVisibility(View.GONE)
    }

    private fun onRetryClick(ignored: View) {
        reload()
    }

    /**
     * Follows the same path as onFirstVisible: the loading screen, then a full-page request.
     */
    fun reload() {
        showLoading()
        findPresenter(ContactsPresenter::class.java)?.loadPage(true)
    }

    private fun showLoading() {
        if (!isViewAlive()) {
            return
        }
        // Refresh is disabled while the full-screen loader is visible; the loader is inflated on
        // first use.
        getRefreshLayout().setRefreshEnable(false)
        getRefreshLayout().finishRefresh()
        errorView?.setVisibility(View.GONE)
        emptyView?.setVisibility(View.GONE)
        if (loadingView == null) {
            loadingView = getLoadingViewStub().inflate() as RefreshLoading
        }
        loadingView?.setVisibility(View.VISIBLE)
        loadingView?.setLoadingState(4)
        getRecyclerView().setVisibility(View.GONE)
    }

    /**
     * Finds the first row with the same uid and asks for it to be rebound. The passed model is not
     * stored in the list, and an unknown uid changes nothing.
     */
    override fun updateItem(model: FansFollowModel) {
        adapter?.apply {
            val position = items.indexOfFirst { it.uid == model.uid }
            if (position != -1) {
                notifyItemChanged(position)
            }
        }
    }
}
