package com.albevo.sdk.app.ui.profile.visitors

import com.albevo.sdk.app.ui.common.BaseListPresenter
import com.albevo.sdk.business.business.main.model.GradeModel
import com.albevo.sdk.business.business.user.model.VisitorListModel
import com.albevo.sdk.business.business.user.model.VisitorModel

class VisitorsPresenter(view: VisitorsView) : BaseListPresenter<VisitorListModel, VisitorsView>(view) {

    private var view: VisitorsView = view

    /**
     * Builds 21 local visitors with ids 0 to 20, ignoring refresh. Visit times go back up to
     * 36000 ms, so by ten seconds 3600 gives about 36 seconds, not ten hours.
     */
    override fun loadPage(refresh: Boolean): VisitorListModel {
        val list = mutableListOf<VisitorModel>()
        // All visitors share this one mutable grade list.
        val grades = mutableListOf(GradeModel(0, ""))
        var i = 0
        while (true) {
            list.add(
                VisitorModel(
                    "${i}Uid",
                    "${i}Name",
                    1,
                    "${i}Avatar",
                    i,
                    grades,
                    System.currentTimeMillis() - (Math.random() * 10 * 3600).toInt(),
                    10
                )
            )
            if (++i > 20) {
                break
            }
        }

        return VisitorListModel(list)
    }
}
