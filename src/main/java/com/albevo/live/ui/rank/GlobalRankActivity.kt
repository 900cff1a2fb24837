/*
 * Shows two rank pages in a ViewPager and keeps a two-button RadioGroup in step with them in both
 * directions. Checking a button moves the pager and bolds that button's label, and selecting a
 * page checks the matching button. While a swipe is in progress, two header images cross-fade by
 * the scroll offset. The page index is the only link between the pieces: page 0 goes with rbCost
 * and ivCost, and page 1 with rbCharm and ivCharm.
 */
package com.albevo.live.ui.rank

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.albevo.live.R
import com.albevo.live.ui.view.FragmentAdapter
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.compass.annotation.Angle
import com.albevo.player.v2.uicore.mvp.MvpPresenter

@Angle(locations = ["/rank"])
class GlobalRankActivity : MVPActivity() {

    /**
     * Each view is looked up on first access and then cached, so no access may come before
     * setContentView.
     */
    private val rgGroup: RadioGroup by lazy {
        findViewById(R.id.rgGroup)
    }

    private val rbCost: RadioButton by lazy {
        findViewById(R.id.rbCost)
    }

    private val rbCharm: RadioButton by lazy {
        findViewById(R.id.rbCharm)
    }

    private val vpPager: ViewPager by lazy {
        findViewById(R.id.vpPager)
    }

    private val ivCharm by lazy {
        findViewById<ImageView>(R.id.ivCharm)
    }

    private val ivCost by lazy {
        findViewById<ImageView>(R.id.ivCost)
    }

    override fun createPresenters(): Array<MvpPresenter> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)

        // Array order sets the page index: page 0 is the fragment built with 2 and page 1 the one
        // built with 0.
        val fragments = arrayOf(
            RankPeriodFragment.FACTORY.create(2),
            RankPeriodFragment.FACTORY.create(0),
        )
        val list = listOf(*fragments)

        val adapter = FragmentAdapter(list, supportFragmentManager)
        vpPager.adapter = adapter
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Every checked id other than rbCharm's, including -1 after the group is cleared, selects
        // page 0.
        rgGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == rbCharm.id) {
                vpPager.currentItem = 1
                rbCharm.paint.isFakeBoldText = true
                rbCost.paint.isFakeBoldText = false
            } else {
                vpPager.currentItem = 0
                rbCharm.paint.isFakeBoldText = false
                rbCost.paint.isFakeBoldText = true
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
        // The listener is a property initialised when the activity is constructed, so it already
        // exists when it is registered here.
        vpPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Alpha follows the finger, so the headers blend smoothly instead of switching only when a
     * page settles.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // For position 0, offset 0.25 gives ivCharm 0.25 and ivCost 0.75. On the last page the
            // offset stays 0, which gives ivCharm 1 and ivCost 0.
            if (position == 1) {
                ivCharm.alpha = 1 - positionOffset
                ivCost.alpha = positionOffset
            } else {
                ivCharm.alpha = positionOffset
                ivCost.alpha = 1 - positionOffset
            }
        }

        // Checking a button here fires the group listener, which sets currentItem to the page
        // already shown and updates the bold labels. The alphas are then pinned to exact values in
        // case the last scroll callback stopped short of them.
        override fun onPageSelected(position: Int) {
            if (position == 1) {
                rbCharm.isChecked = true
                ivCharm.alpha = 1f
                ivCost.alpha = 0f
            } else {
                rbCost.isChecked = true
                ivCharm.alpha = 0f
                ivCost.alpha = 1f
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
