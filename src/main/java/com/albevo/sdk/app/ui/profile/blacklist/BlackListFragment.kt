/*
 * Shows the blacklist as a paged list and handles unblocking users. BlackListPresenter loads the
 * pages through the base preload fragment, and bindData replaces or appends rows. A row's delete
 * button posts a "removeBlack" event with that row's user. The observer set up here opens a
 * confirmation dialog, and on confirm the presenter removes the user through the repository and
 * then calls onUserRemoved or onRemoveError.
 */
package com.albevo.sdk.app.ui.profile.blacklist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.common.BaseListPresenter
import com.albevo.sdk.app.ui.common.BasePreloadFragment
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel
import com.lanrenex.base.livemirror.LiveMirror

/**
 * 黑名单列表
 *
 */
class BlackListFragment : BasePreloadFragment<ContactsModel>(), BlackListView {

    private var adapter: BlackListAdapter? = null

    companion object {
        // 创建
        fun create(): BlackListFragment {
            return BlackListFragment()
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(BlackListPresenter(this))
    }

    override fun getDataLoader(): BaseListPresenter<*, *> {
        return findPresenter(BlackListPresenter::class.java)
    }

    /**
     * refresh true replaces all rows with the page's data and false appends it; a null page passes
     * null to the adapter.
     */
    override fun bindData(data: ContactsModel?, refresh: Boolean) {
        if (refresh) {
            adapter?.replaceItems(data?.data)
        } else {
            adapter?.addAllItems(data?.data)
        }
    }

    override fun onUserRemoved(user: FansFollowModel) {
        adapter?.removeItem(user)
        // The empty state appears once the last row is removed; with a null adapter the count is
        // null, not 0, so it does not.
        if (adapter?.itemCount == 0) {
            showEmpty()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner. Each removeBlack event carrying a FansFollowModel opens the
        // confirmation dialog for that user.
        LiveMirror.getInstance()
            .observe(
                viewLifecycleOwner, "removeBlack",
                FansFollowModel::class.java
            ) { event ->
                showRemoveDialog(this@BlackListFragment, event)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made each time the view is created, and it replaces any earlier one in
        // both the field and the RecyclerView.
        adapter = BlackListAdapter(requireContext()).also { adapter ->
            recyclerView.adapter = adapter
        }
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    private fun showRemoveDialog(fragment: BlackListFragment, user: FansFollowModel) {
        val dialog = CommonDialog()
        dialog.setContentText("确认要取消拉黑吗？")
        dialog.setOnConfirmClick { v -> removeUser(fragment, user, v) }
        dialog.show(fragment.childFragmentManager, FansFollowModel::class.java.canonicalName)
    }

    private fun removeUser(fragment: BlackListFragment, user: FansFollowModel, v: View) {
        val presenter =
            fragment.findPresenter(
                BlackListPresenter::class.java
            )
        presenter.removeUser(user)
    }

    override fun onRemoveError() {
        // Removal can fail after the view is gone, so the toast is skipped when isViewAlive is
        // false and requireContext is never reached then.
        if (!isViewAlive) {
            return
        }
        ToastUtils.showToast(requireContext(), getString(R.string.network_error))
    }

}
