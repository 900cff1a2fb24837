/*
 * Hosts three leaderboard pages of one rank type in a ViewPager, with a tab strip from the
 * MagicIndicator library. On the first onResume it builds one RankListFragment per period,
 * attaches them through FragmentAdapter with the child fragment manager, and then sets up the
 * tabs. The tab count and titles are read back from the pager adapter, so the adapter must be in
 * place before initIndicator runs. ViewPagerHelper then links pager scrolling to the tab strip,
 * and tapping a tab selects its page.
 */
package com.albevo.live.ui.profile.rank

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.albevo.live.ext.DimenUtil
import com.albevo.live.ext.ViewFinder
import com.albevo.live.ui.view.FragmentAdapter
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class RankPeriodFragment : MVPFragment() {

    /**
     * Looked up on first use after the view exists and then cached for the life of this fragment
     * instance.
     */
    private val indicator by lazy {
        ViewFinder.findView(this, R.id.indicator) as MagicIndicator
    }

    private val viewPager by lazy {
        ViewFinder.findView(this, R.id.vpViewPager) as ViewPager
    }

    /**
     * Never reset in onCreateView, so the pager and tabs are set up only on the first resume of
     * this instance.
     */
    private var pendingSetup = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rank_period, container, false)
    }

    /**
     * Reads RankListFragment's key, which holds the same string as this class's own rankTypeKey,
     * so the value written by newInstance is found. Gives 0 when there are no arguments.
     */
    private fun getRankType(): Int {
        return arguments?.getInt(RankListFragment.rankTypeKey) ?: 0
    }

    override fun onResume() {
        super.onResume()
        if (pendingSetup) {
            // The period strings become each child's periodType, and their order matches the
            // titles by position.
            val fragmentList = listOf(
                RankListFragment.newInstance(getRankType(), "daily"),
                RankListFragment.newInstance(getRankType(), "week"),
                RankListFragment.newInstance(getRankType(), "total")
            )
            val titles = listOf("日榜", "周榜", "总榜")
            viewPager.adapter = FragmentAdapter(fragmentList, childFragmentManager, titles)
            // A limit equal to the page count (3) keeps all pages alive, so a child's
            // once-per-view first load is not repeated when swiping back to it.
            viewPager.offscreenPageLimit = fragmentList.size
            initIndicator()
        }
        pendingSetup = false
    }

    private fun initIndicator() {
        val lineHeight = DimenUtil.dp2px(2)
        val circleSpacing = DimenUtil.dp2px(3)
        val lineWidth = DimenUtil.dp2px(40)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Returns 0 tabs when the pager has no adapter.
                return viewPager.adapter?.count ?: 0
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = 0x73000000.toInt()
                colorTransitionPagerTitleView.selectedColor = 0xD9000000.toInt()
                // Uses the adapter's title for this position, or an empty string when there is
                // none.
                colorTransitionPagerTitleView.text = viewPager.adapter?.getPageTitle(index) ?: ""
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Rank type 0 gets its own line colour, and every other type shares the second
                // one.
                if (getRankType() == 0) {
                    indicator.setColors(0xfff596fd.toInt())
                } else {
                    indicator.setColors(0xff30e4e5.toInt())
                }
                // Sizes are converted from dp at the top of initIndicator: the line is 40dp wide
                // and 2dp high, its corner radius equals its height, and it is offset by 3dp.
                indicator.lineWidth = lineWidth.toFloat()
                indicator.lineHeight = lineHeight.toFloat()
                indicator.roundRadius = lineHeight.toFloat()
                indicator.yOffset = circleSpacing.toFloat()
                return indicator
            }

        }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = commonNavigatorAdapter
        indicator.navigator = commonNavigator
        // Binding makes pager swipes move the indicator, which keeps the selected tab in step with
        // the page.
        ViewPagerHelper.bind(indicator, viewPager)
    }

    /**
     * No presenter is needed, because each child page does its own loading.
     */
    override fun createPresenters(): Array<MvpPresenter<*>> = emptyArray()

    companion object {

        const val rankTypeKey = "rankType"

        @JvmStatic
        fun newInstance(rankType: Int): RankPeriodFragment {
            val rankPeriodFragment = RankPeriodFragment()
            val bundle = Bundle()
            bundle.putInt(rankTypeKey, rankType)
            rankPeriodFragment.arguments = bundle
            return rankPeriodFragment
        }
    }

}
