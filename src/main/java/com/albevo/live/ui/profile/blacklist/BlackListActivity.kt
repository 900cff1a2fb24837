/*
 * Hosts BlackListFragment in the container of activity_black_list and has no presenters of its
 * own. commitAllowingStateLoss lets the transaction commit even after state has been saved.
 */
package com.albevo.live.ui.profile.blacklist

import android.os.Bundle
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class BlackListActivity : MVPActivity() {

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)
        val fragment = BlackListFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }

}
