/*
 * Hosts one RankListFragment, created with 0 and "daily", in the layout's container view. No
 * presenters are registered.
 */
package com.albevo.sdk.app.ui.rank1

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/live/fansRank"])
class FansRankActivity : MVPActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_rank)

        val fragment = RankListFragment.newInstance(0, "daily")
        // replace drops any fragment already in the container, and the commit still runs after
        // state has been saved.
        this.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
