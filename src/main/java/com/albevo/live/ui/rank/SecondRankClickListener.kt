package com.albevo.live.ui.rank

import android.view.View
import lib.app.live.data.model.RankListModel
import lib.kit.router.core.RouterBuilder

/**
 * Opens the other-profile page for the second-place entry, passing its uid.
 */
class SecondRankClickListener(private val profile: RankListModel.RankItem) : View.OnClickListener {
    override fun onClick(v: View) {
        RouterBuilder(v.context, "/otherProfile")
            .withString("uid", profile.getUid())
            .navigate()
    }
}
