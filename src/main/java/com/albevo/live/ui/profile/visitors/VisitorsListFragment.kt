/*
 * Shows the paged visitor list. onViewCreated creates a VisitorsAdapter and sets it on the object
 * returned by hideErrorState. onFirstVisible asks the presenter for a refresh. renderData then
 * replaces the rows on a refresh and appends them for later pages. The adapter must exist before
 * renderData runs, because renderData dereferences it with !!.
 */
package com.albevo.live.ui.profile.visitors

import android.os.Bundle
import android.view.View
import com.albevo.player.v2.business.user.model.VisitorPage
import com.albevo.player.v2.ui.common.BasePreloadFragment
import com.albevo.player.v2.ui.common.ListPresenter
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class VisitorsListFragment : BasePreloadFragment<VisitorPage>(), VisitorsView {

    companion object {
        @JvmStatic
        fun newInstance(): VisitorsListFragment = VisitorsListFragment()
    }

    private var adapter: VisitorsAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = VisitorsAdapter()
        hideErrorState().adapter = adapter
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // hideShimmerState returns the registered VisitorsPresenter; the safe call skips the
        // refresh if none is found.
        hideShimmerState()?.refresh(true)
    }

    override fun renderData(model: VisitorPage, isRefresh: Boolean) {
        if (isRefresh)
            adapter!!.replaceList(model.items)
        else
            adapter!!.appendList(model.items)
    }

    /**
     * Returns false for this list.
     */
    override fun showShimmerOrLoadingState(): Boolean = false

    override fun hideShimmerState(): ListPresenter<*, *>? =
        findPresenter(VisitorsPresenter::class.java)

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(VisitorsPresenter(this))
    }
}
