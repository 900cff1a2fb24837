/*
 * Hosts a single RankListFragment, created with arguments 0 and "daily", in the container of
 * activity_fans_rank; no presenters are registered.
 */
package com.albevo.live.ui.rank

import android.os.Bundle
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.lanrenex.base.compass.annotation.Angle
import com.albevo.player.v2.uicore.mvp.MvpPresenter

/**
 * 粉丝团成员排行
 */
@Angle(locations = ["/fansRank"])
class FansRankActivity : MVPActivity() {
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_rank)
        val fragment = RankListFragment.newInstance(0, "daily")
        // Committing with state loss allowed keeps the commit from throwing if state is already
        // saved, at the cost of possibly losing this transaction.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }
}
