/*
 * Shows the visitors list, with VisitorsPresenter acting as its data loader. On first visibility
 * it asks the loader to load with refresh set to true. Results arrive in bindData, which replaces
 * the adapter's items on a refresh and appends them otherwise.
 */
package com.albevo.sdk.app.ui.profile.visitors

import android.os.Bundle
import android.view.View
import com.albevo.sdk.app.ui.common.BasePreloadFragment
import com.albevo.sdk.app.ui.common.BaseListPresenter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.user.model.VisitorListModel

class VisitorsListFragment : BasePreloadFragment<VisitorListModel>(), VisitorsView {

    companion object {
        @JvmStatic
        fun newInstance(): VisitorsListFragment = VisitorsListFragment()
    }

    private var adapter: VisitorsAdapter? = null

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The safe call skips loading if no VisitorsPresenter is found.
        dataLoader?.load(true)
    }

    override fun createPresenters(): Array<MvpPresenter> = arrayOf(VisitorsPresenter(this))

    /**
     * findPresenter looks up the instance built in createPresenters, so both must name
     * VisitorsPresenter.
     */
    override fun getDataLoader(): BaseListPresenter<*, *>? = findPresenter(VisitorsPresenter::class.java)

    override fun isPreLoadEnabled(): Boolean = false

    override fun bindData(data: VisitorListModel, isRefresh: Boolean) {
        if (isRefresh) {
            // The !! assumes onViewCreated has created the adapter before any data arrives.
            adapter!!.replaceItems(data.datas)
        } else {
            adapter!!.addItems(data.datas)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = VisitorsAdapter()
        recyclerView.adapter = adapter
    }
}
