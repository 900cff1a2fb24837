/*
 * Shows ranking pages in a ViewPager, currently one RankPeriodFragment built with 0 and fed
 * through a FragmentAdapter; the activity registers no presenters.
 */
package com.albevo.live.ui.profile.rank

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.albevo.live.R
import com.albevo.sdk.app.ui.rank1.RankPeriodFragment
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/rank"])
class RankActivity : MVPActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)

        val fragments = listOf(RankPeriodFragment.newInstance(0))
        val adapter = FragmentAdapter(fragments, supportFragmentManager)
        // Reading viewPager here triggers the lazy lookup, which works because setContentView has
        // already run.
        viewPager.adapter = adapter
    }

    /**
     * Resolved on first read, so it must not be read before setContentView, or a null lookup would
     * be cached.
     */
    private val viewPagerLazy by lazy {
        findViewById<ViewPager>(R.id.vpPager)
    }

    private val viewPager
        get() = viewPagerLazy

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }
}
