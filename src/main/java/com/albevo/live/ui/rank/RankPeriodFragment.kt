/*
 * Hosts a pager of three ranking lists for one rank type, which is read from the arguments set by
 * newInstance, with a tab strip of titles and a line indicator above it. onCreateView re-arms
 * needsInit. The first onResume after that builds the child fragments, installs the pager adapter
 * and then calls initNavigator, which reads the page count and titles back from that adapter.
 */
package com.albevo.live.ui.rank

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.melvovo.lib.indicator.MagicIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.CommonNavigator
import com.melvovo.lib.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.melvovo.lib.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.albevo.live.R
import com.albevo.live.ui.view.FragmentAdapter
import com.albevo.player.v2.uicore.mvp.MVPFragment
import lib.indicator.core.pager.IndicatorBinder
import lib.indicator.core.pager.navigator.common.base.NavigatorAdapter
import lib.indicator.core.pager.navigator.common.base.PagerIndicator
import lib.indicator.core.pager.navigator.common.base.PagerTitle
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.lanrenex.toolkits.android.DensityUtils
import lib.player.live.util.FragmentViews

class RankPeriodFragment : MVPFragment() {
    /**
     * Looked up through FragmentViews on every access rather than stored in a field, so a
     * recreated view is picked up without any field to reset.
     */
    private val indicator: MagicIndicator
        get() = FragmentViews.find(this, R.id.indicator) as MagicIndicator
    private val viewPager: ViewPager
        get() = FragmentViews.find(this, R.id.vpViewPager) as ViewPager

    /**
     * Falls back to 0 when no arguments were set, and 0 also selects the first indicator colour in
     * initNavigator.
     */
    private val rankType: Int
        get() = arguments?.getInt(ARG_RANK_TYPE) ?: 0

    /**
     * Guards onResume so the adapter and navigator are built once per created view, not on
     * every resume.
     */
    private var needsInit: Boolean = true

    /**
     * Must run after the pager adapter is set, because getCount and getTitleView both read
     * viewPager.adapter and would give no tabs or empty titles while it is still null.
     */
    private fun initNavigator() {
        val lineHeightPx = DensityUtils.dp(2)
        val yOffsetPx = DensityUtils.dp(3)
        val lineWidthPx = DensityUtils.dp(40)
        val navigatorAdapter = object : NavigatorAdapter() {
            override fun getCount(): Int {
                // Mirrors the pager, so the number of tabs equals the number of child fragments,
                // three as built in onResume.
                return viewPager.adapter?.count ?: 0
            }

            override fun getTitleView(context: Context, index: Int): PagerTitle {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = 0x73000000
                    // This literal is above Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps
                    // the same 32 bits as a signed colour int, which 0x73000000 on the line above
                    // does not need.
                    selectedColor = 0xD9000000.toInt()
                    this.text = viewPager.adapter?.getPageTitle(index) ?: ""
                    textSize = 14f
                    // A tap on a title moves the pager to the same index, so tabs and pages share
                    // one index space.
                    setOnClickListener {
                        viewPager.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context): PagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = 2
                    // Rank type 0 gets one indicator colour, and every other value, including
                    // unexpected ones, gets the second.
                    if (rankType == 0) {
                        setColors(0xFFF596FD.toInt())
                    } else {
                        setColors(0xFF30E4E5.toInt())
                    }
                    lineWidth = lineWidthPx.toFloat()
                    lineHeight = lineHeightPx.toFloat()
                    // The corner radius equals the line height, so the ends of the line are
                    // rounded.
                    roundRadius = lineHeightPx.toFloat()
                    yOffset = yOffsetPx.toFloat()
                }
            }
        }
        indicator.navigator = CommonNavigator(context).apply {
            isAdjustMode = true
            adapter = navigatorAdapter
        }
        IndicatorBinder.bind(indicator, viewPager)
    }

    /**
     * No presenters, because this fragment only arranges child pages.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Re-armed for each new view, because a freshly inflated pager has no adapter even when
        // the fragment instance is reused.
        needsInit = true
        return inflater.inflate(R.layout.fragment_rank_period, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (needsInit) {
            // Each child gets the same rank type with a different period key, and the order here
            // fixes the tab order.
            val fragments = listOf(
                RankListFragment.create(rankType, "daily"),
                RankListFragment.create(rankType, "week"),
                RankListFragment.create(rankType, "total")
            )
            // Titles are matched to fragments by position, so both lists must keep the same order
            // and length.
            val titles = listOf("日榜", "周榜", "总榜")
            val adapter =
                FragmentAdapter(fragments, childFragmentManager, titles)
            viewPager.adapter = adapter
            // The limit equals the page count, so with three pages every child stays created while
            // the user swipes between tabs.
            viewPager.offscreenPageLimit = fragments.size
            initNavigator()
        }
        // Cleared even when the branch is skipped; once false it stays false until the view is recreated.
        needsInit = false
    }

    companion object {
        const val ARG_RANK_TYPE = "rankType"

        @JvmStatic
        fun newInstance(type: Int): RankPeriodFragment {
            return RankPeriodFragment().also {
                it.arguments = Bundle().apply {
                    putInt(ARG_RANK_TYPE, type)
                }
            }
        }
    }
}
