/*
 * Navigates to "/live/otherProfile" with the ranked entry's uid as "uid" through
 * CompassRequestBuilder; RankListFragment attaches it to the third avatar.
 */
package com.albevo.live.ui.rank

import android.view.View
import lib.app.live.data.model.RankListModel
import com.lanrenex.base.compass.CompassRequestBuilder

class ThirdRankClickListener(private val profile: RankListModel.RankItem) : View.OnClickListener {
    override fun onClick(v: View) {
        CompassRequestBuilder(v.context, "/live/otherProfile")
            .putString("uid", profile.getUid())
            .navigate()
    }
}
