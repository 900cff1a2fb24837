/*
 * Hosts a single VisitorsListFragment in R.id.container and is registered under the location
 * /visitorsList. It closes when the back icon is tapped and creates no presenters of its own.
 */
package com.albevo.sdk.app.ui.profile.visitors

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/visitorsList"])
class VisitorsListActivity : MVPActivity() {

    private fun onBackClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitors_list)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(::onBackClick)
        val fragment = VisitorsListFragment.newInstance()
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of the transaction possibly being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()
}
