/*
 * Hosts the blacklist screen at the /live/blackList route by placing a new BlackListFragment in
 * the layout's container. The activity itself has no presenters, so loading and removal are
 * handled in the fragment.
 */
package com.albevo.sdk.app.ui.profile.blacklist

import android.os.Bundle
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/live/blackList"])
class BlackListActivity : MVPActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list)

        val fragment = BlackListFragment.create()
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }
}
