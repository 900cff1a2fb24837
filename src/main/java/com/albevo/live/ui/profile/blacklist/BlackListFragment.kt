/*
 * Paged blacklist screen. BlackListPresenter loads pages of ContactsResult, and renderData
 * replaces the rows for the first page and appends them for later pages. A row's delete tap is
 * posted on the "removeBlack" bus key. This fragment observes that key, asks for confirmation,
 * then calls removeBlackUser. The presenter answers through removeUser or showNetworkError.
 */
package com.albevo.live.ui.profile.blacklist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.albevo.live.R
import com.albevo.live.ui.business.model.BlackListUser
import com.albevo.live.ui.business.model.ContactsResult
import com.albevo.live.ui.dialog.CommonDialog
import com.albevo.player.v2.ui.common.BasePreloadFragment
import com.albevo.player.v2.ui.common.ListPresenter
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.albevo.sdk.basic.utils.ToastUtils

class BlackListFragment : BasePreloadFragment<ContactsResult>(), BlackListView {

    companion object {
        fun newInstance(): BlackListFragment {
            return BlackListFragment()
        }
    }

    private var adapter: BlackListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created each time the view is created, so rows are not kept across view
        // recreation.
        adapter = BlackListAdapter(requireContext())
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(BlackListPresenter(this))
    }

    override fun renderData(data: ContactsResult?, firstPage: Boolean) {
        if (firstPage) {
            // The list may be null when data is null; replaceAll and addItems receive it as is.
            adapter?.replaceAll(data?.list)
        } else {
            adapter?.addItems(data?.list)
        }
    }

    override fun hideShimmerState(): ListPresenter<*, *> {
        // Returns the list presenter that the base class uses.
        return findPresenter(BlackListPresenter::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so delete taps are only handled while the
        // view exists.
        LiveMirrorBus.getInstance().observe<BlackListUser>(
            viewLifecycleOwner,
            "removeBlack",
            BlackListUser::class.java,
            { user ->
                val dialog = CommonDialog()
                dialog.setMessage("确认要取消拉黑吗？")
                dialog.setPositiveListener {
                    val presenter = findPresenter(BlackListPresenter::class.java)
                    presenter.removeBlackUser(user)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // The dialog is tagged with the class's canonical name in the child fragment
                // manager.
                dialog.show(childFragmentManager, BlackListUser::class.java.canonicalName)
            })
    }

    override fun removeUser(user: BlackListUser) {
        adapter?.let {
            it.removeItemObject(user)
            // Removing the last row switches to the empty state.
            if (it.itemCount == 0) {
                showEmpty()
            }
        }
    }

    override fun showNetworkError() {
        // Returns early when the view is gone, because requireContext throws once the fragment is
        // detached.
        if (!isViewAlive) {
            return
        }
        ToastUtils.show(requireContext(), getString(R.string.network_error))
    }

}
