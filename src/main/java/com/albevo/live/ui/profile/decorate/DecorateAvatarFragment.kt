/*
 * Lists avatar-frame items in a three-column grid, lets the user pick one and sends the pick to
 * DecoratePresenter. The presenter is created in createPresenters and looked up again in the click
 * handler and in hideShimmerState. It feeds pages back through renderData and reports results
 * through showWarningState or onNetworkError. The selection lives in DisguiseAdapter as an index,
 * where -1 means none.
 */
package com.albevo.live.ui.profile.decorate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.live.utils.ViewUtils
import com.albevo.live.ui.business.model.DisguiseListModel
import com.albevo.live.ui.profile.edit.ProfileEditHelper
import com.albevo.player.v2.ui.common.BasePreloadFragment
import com.albevo.player.v2.ui.common.ListPresenter
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils

class DecorateAvatarFragment : BasePreloadFragment<DisguiseListModel>(),
    DecorateView {

    companion object {

        @JvmStatic
        fun create(): DecorateAvatarFragment {
            return DecorateAvatarFragment()
        }
    }

    private var adapter: DisguiseAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        adapter = DisguiseAdapter(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, 3)
            .apply {
                // the last item takes the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

                    // With 7 items, positions 0–5 take one column each and fill two rows, while
                    // position 6 spans all 3 columns.
                    override fun getSpanSize(position: Int): Int {
                        return if (position == recyclerView.adapter!!.itemCount - 1) {
                            3
                        } else {
                            1
                        }
                    }
                }
            }
        recyclerView.setPadding(DimenUtil.dp(15), 0, DimenUtil.dp(15), 0)
        ViewUtils.findView(this, R.id.tvApply).setOnClickListener {
            // The checks run in order: no adapter, fragment detached, empty list, then nothing
            // selected. Each one stops the click before the presenter is called.
            if (adapter == null) {
                return@setOnClickListener
            }
            this@DecorateAvatarFragment.context ?: return@setOnClickListener
            if (adapter!!.items.isNullOrEmpty()) {
                ToastUtils.show(requireContext(), getString(R.string.none_decorate))
                return@setOnClickListener
            }
            if (adapter!!.getSelectedPosition() < 0) {
                ToastUtils.show(requireContext(), getString(R.string.choice_decorate))
                return@setOnClickListener
            }
            // The selected DisguiseModel itself, not its index, is passed to the presenter.
            val checked = adapter!!.items[adapter!!.getSelectedPosition()]
            val presenter = getPresenter(DecoratePresenter::class.java)
            presenter.decorate(checked)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Each time the page becomes visible, the presenter returned by hideShimmerState is told
        // refresh(true).
        hideShimmerState()?.refresh(true)
    }

    override fun createPresenters(): Array<MvpPresenter<*>> {
        return arrayOf(DecoratePresenter(this))
    }

    override fun renderData(model: DisguiseListModel, isRefresh: Boolean) {
        if (isRefresh) {
            // preselect the item flagged as selected
            var selectedPosition = -1
            for ((i, item) in model.items.withIndex()) {
                if (item.isSelected) {
                    selectedPosition = i
                }
            }
            adapter?.setSelectedPosition(selectedPosition)
            adapter?.replaceAll(model.items)
        } else {
            // Later pages are appended, and the current selection is left unchanged.
            adapter?.addItems(model.items)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_decorate_avatar_preload
    }

    override fun hideShimmerState(): ListPresenter<*, *>? {
        return getPresenter(DecoratePresenter::class.java)
    }

    override fun showWarningState(icon: String) {
        if (!isViewAlive) {
            return
        }
        ToastUtils.show(requireContext(), "佩戴成功")
        (activity as? DecorateActivity)?.userProfile?.run {
            this.disguise.icon = icon
            ProfileEditHelper.saveProfile(this)
        }
    }

    override fun onNetworkError() {
        if (!isViewAlive) {
            return
        }
        ToastUtils.show(requireContext(), getString(R.string.network_error))
    }
}
