/*
 * Hosts the follows and fans lists for one user as two swipeable ContactsFragment pages under a
 * tab strip. onCreate builds both pages with the same uid and installs the pager adapter. Only
 * then does it call initNavigator, whose tab adapter reads the page count and titles back from
 * that pager adapter. Tab clicks move the pager, and ViewPagerHelper keeps the indicator following
 * the pager's position.
 */
package com.albevo.live.ui.profile.contacts

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.melvovo.lib.indicator.MagicIndicator
import com.melvovo.lib.indicator.ViewPagerHelper
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.albevo.live.R
import com.albevo.live.ui.business.model.ContactsResult
import com.albevo.live.ui.view.FragmentAdapter
import com.albevo.live.util.DimenUtil
import com.albevo.player.v2.ui.common.BasePreloadFragment
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.LazyThreadSafetyMode

class ContactsListActivity : MVPActivity() {

    private val indicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.indicator) }
    private val vpViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.vpViewPager) }
    /**
     * This is empty when the extra is missing, and each fragment then lists the signed-in
     * account's contacts.
     */
    private val uid: String by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("uid") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_list)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Page order fixes tab order: index 0 is the follows list and index 1 is the fans list.
        val fragments = ArrayList<BasePreloadFragment<ContactsResult>>()
        fragments.add(ContactsFragment.newInstance(ContactsFragment.TYPE_FOLLOWS, uid))
        fragments.add(ContactsFragment.newInstance(ContactsFragment.TYPE_FANS, uid))

        // Titles pair with the fragments by index, so both lists must keep the same order.
        val titles = listOf("关注", "粉丝")
        vpViewPager.adapter = FragmentAdapter(
            fragments,
            supportFragmentManager,
            titles
        )
        // With a limit equal to the page count, here 2, the pager keeps both fragments alive
        // instead of recreating a page when the user switches tabs.
        vpViewPager.offscreenPageLimit = fragments.size

        initNavigator()
    }

    /**
     * The activity holds no presenters of its own; each page creates its own ContactsPresenter.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    private fun initNavigator() {
        val commonTabAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // This reads the adapter set in onCreate. It would report 0 tabs if the navigator
                // were built before the pager adapter.
                return vpViewPager.adapter?.count ?: 0
            }

            override fun getTitleView(
                context: Context,
                i: Int
            ): IPagerTitleView {
                val simplePagerTitleView =
                    ColorTransitionPagerTitleView(context).apply {
                        normalColor = 0x73000000
                        selectedColor = 0xD9000000.toInt()
                        text = vpViewPager.adapter?.getPageTitle(i) ?: ""
                        textSize = 16f
                        this.setOnClickListener {
                            // i is the tab index, which equals the page index because both come
                            // from the same pager adapter.
                            vpViewPager.setCurrentItem(i)
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In exact mode the underline keeps the fixed lineWidth set below rather than
                // following the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(0xFF30E4E5.toInt())
                indicator.lineWidth = DimenUtil.dp(40)
                indicator.lineHeight = DimenUtil.dp(2)
                indicator.roundRadius = DimenUtil.dp(2)
                indicator.yOffset = DimenUtil.dp(2)
                return indicator
            }
        }

        indicator.navigator = CommonNavigator(this).apply {
            isAdjustMode = false
            adapter = commonTabAdapter
        }
        ViewPagerHelper.bind(indicator, vpViewPager)
    }

}
