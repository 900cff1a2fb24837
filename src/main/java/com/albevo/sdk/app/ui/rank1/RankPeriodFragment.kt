/*
 * Hosts three RankListFragment pages (daily, week and total) for one rank type, in a ViewPager
 * tied to a RecyclerTabLayout indicator. The pages, their titles and the FragmentAdapter are built
 * on the first resume only, under the child fragment manager. The indicator is linked after the
 * pager gets its adapter. No presenter is used.
 */
package com.albevo.sdk.app.ui.rank1

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.view.RecyclerTabLayout
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter

class RankPeriodFragment : MVPFragment() {

    private val indicator: RecyclerTabLayout by lazy {
        findViewNonNull<RecyclerTabLayout>(R.id.indicator)
    }

    private val viewPager: ViewPager by lazy {
        findViewNonNull<ViewPager>(R.id.vpViewPager)
    }

    /**
     * Never set back to true, so the pager is set up once per fragment instance.
     */
    private var firstResume = true

    /**
     * Forwarded unchanged to all three pages; 0 when the key is absent.
     */
    private val rankType: Int
        get() = arguments?.getInt(RANK_TYPE_KEY) ?: 0

    private fun setupIndicator() {
        indicator.setIndicatorColor(Color.parseColor("#30E4E5"))
        indicator.setUpWithViewPager(viewPager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rank_period, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            val fragments = listOf(
                RankListFragment.newInstance(rankType, "daily"),
                RankListFragment.newInstance(rankType, "week"),
                RankListFragment.newInstance(rankType, "total")
            )
            // Tab titles, in the same order as the pages above.
            val titles = listOf("日榜", "周榜", "总榜")
            val adapter = FragmentAdapter(fragments, childFragmentManager, titles)
            viewPager.adapter = adapter
            // With three pages, this limit keeps every page alive once it is created, so switching
            // tabs does not rebuild a page's view or trigger its first-load logic again.
            viewPager.offscreenPageLimit = fragments.size
            setupIndicator()
        }
        firstResume = false
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }

    companion object {

        const val RANK_TYPE_KEY = "rankType"

        @JvmStatic
        fun newInstance(rankType: Int): RankPeriodFragment {
            return RankPeriodFragment().apply {
                arguments = Bundle().apply {
                    putInt(RANK_TYPE_KEY, rankType)
                }
            }
        }
    }
}
