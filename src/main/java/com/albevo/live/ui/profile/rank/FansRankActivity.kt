/*
 * Shows one RankListFragment, built with 0 and "daily", inside the container view; no presenters
 * are registered.
 */
package com.albevo.live.ui.profile.rank

import android.os.Bundle
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class FansRankActivity : MVPActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_rank)
        val fragment = RankListFragment.factory.newInstance(0, "daily")
        // Commits even if state was already saved, where a plain commit would throw.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment).commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }
}
