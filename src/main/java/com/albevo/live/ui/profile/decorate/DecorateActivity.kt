/*
 * Hosts a single avatar-frame page in a ViewPager and builds a tab strip from it. onCreate creates
 * the fragment list and a FragmentAdapter and attaches them to vpViewPager. It then calls
 * initIndicator, which reads the page count and titles back from that adapter, so the adapter must
 * be set first. The profile passed in the intent as "profile" is kept here so the page fragment
 * can update it after a successful decorate.
 */
package com.albevo.live.ui.profile.decorate

import android.content.Context
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.melvovo.lib.indicator.MagicIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator
import com.melvovo.lib.indicator.buildins.commonnavigator.a.a_2
import com.melvovo.lib.indicator.buildins.commonnavigator.a.c
import com.melvovo.lib.indicator.buildins.commonnavigator.a.d
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.melvovo.lib.indicator.e
import com.albevo.live.R
import com.albevo.live.ui.business.model.UserInfoModel
import com.albevo.live.ui.view.FragmentAdapter
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import kotlin.LazyThreadSafetyMode

class DecorateActivity : MVPActivity() {

    private val indicator by lazy { findViewById<MagicIndicator>(R.id.indicator) }
    private val vpViewPager by lazy { findViewById<ViewPager>(R.id.vpViewPager) }
    /**
     * Lazy read of the intent extra without synchronization. It is null when the extra is absent,
     * and the fragment reaches it only through a safe call.
     */
    val userProfile by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<UserInfoModel>("profile")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decorate)
        val titles = listOf("头像框")
        val fragments = listOf(DecorateAvatarFragment.create())
        val adapter = FragmentAdapter(fragments, supportFragmentManager, titles)
        vpViewPager.adapter = adapter
        // Keeps this many pages retained on each side of the current one. With the single fragment
        // here the limit is 1.
        vpViewPager.offscreenPageLimit = fragments.size
        initIndicator()
    }

    private fun initIndicator() {
        val adapter = object : a_2 {

            override fun a(): Int {
                // Returns the pager adapter's page count, or 0 while no adapter is attached.
                return vpViewPager.adapter?.count ?: 0
            }

            override fun a(context: Context, index: Int): d {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = 0x73000000
                // 0xD9000000 is larger than Int.MAX_VALUE, so Kotlin types it as a Long and
                // toInt() is needed to assign it.
                titleView.selectedColor = 0xD9000000.toInt()
                titleView.text = vpViewPager.adapter?.getPageTitle(index) ?: ""
                titleView.textSize = 14f
                titleView.setOnClickListener {
                    vpViewPager.currentItem = index
                }
                return titleView
            }

            override fun a(context: Context): c {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.setColors(0)
                return indicator
            }
        }
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = false
        navigator.adapter = adapter
        indicator.navigator = navigator
        e.a(indicator, vpViewPager)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
