/*
 * Hosts VisitorsListFragment in R.id.container and closes itself when the back icon is tapped.
 */
package com.albevo.live.ui.profile.visitors

import android.os.Bundle
import android.widget.ImageView
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class VisitorsListActivity : MVPActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitors_list)

        findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener {
                finish()
            }
        val fragment = VisitorsListFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Has no presenters of its own; the fragment creates VisitorsPresenter.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
