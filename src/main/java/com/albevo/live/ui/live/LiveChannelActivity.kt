/*
 * Screen registered at the "/live/channel" route; LiveAdapter navigates here when an action item
 * is clicked. It shows a back button that finishes the activity and hosts a new
 * LiveChannelFragment inside flContainer.
 */
package com.albevo.live.ui.live

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import com.albevo.live.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle

@Deprecated(message = "暂时不用")
@Angle(locations = ["/live/channel"])
class LiveChannelActivity : MVPActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_channel)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
        }
        val fragment = LiveChannelFragment.newInstance()
        // A fresh fragment replaces the container on every onCreate, including after recreation.
        // commitAllowingStateLoss also allows the commit after state has been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commitAllowingStateLoss()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
