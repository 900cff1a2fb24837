/*
 * Shows two ranking pages in a ViewPager and keeps them in step with a two-button RadioGroup. Page
 * 0 pairs with rbCost and ivCost, and page 1 pairs with rbCharm and ivCharm. Swiping checks the
 * matching button and cross-fades the two images. Checking a button moves the pager and bolds that
 * button's label. Back closes the activity.
 */
package com.albevo.sdk.app.ui.rank1

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/live/rank"])
class GlobalRankActivity : MVPActivity() {

    /**
     * Lookups are lazy, so they first run after setContentView in onCreate, when the views exist.
     */
    private val rgGroup: RadioGroup by lazy { findViewById(R.id.rgGroup) }
    private val rbCost: RadioButton by lazy { findViewById(R.id.rbCost) }
    private val rbCharm: RadioButton by lazy { findViewById(R.id.rbCharm) }
    private val vpPager: ViewPager by lazy { findViewById(R.id.vpPager) }
    private val ivCharm: ImageView by lazy { findViewById(R.id.ivCharm) }
    private val ivCost: ImageView by lazy { findViewById(R.id.ivCost) }


    private fun onBackClick(view: View) {
        finish()
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        // With two pages a drag reports position 0 and an offset rising from 0 to 1. At offset
        // 0.25, ivCharm gets alpha 0.25 and ivCost gets 0.75. On page 1 the offset is 0, so
        // ivCharm is fully shown.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            if (position == 1) {
                ivCharm.alpha = (1 - positionOffset)
                ivCost.alpha = (positionOffset)
            } else {
                ivCharm.alpha = positionOffset
                ivCost.alpha = (1 - positionOffset)
            }
        }

        override fun onPageSelected(position: Int) {
            // Checking the button fires onTabChecked. That only sets currentItem to the page
            // already shown.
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

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        // Any id other than rbCharm's, including a cleared selection, falls back to page 0.
        if (checkedId == rbCharm.id) {
            vpPager.currentItem = 1
            rbCharm.paint.setFakeBoldText(true)
            rbCost.paint.setFakeBoldText(false)

        } else {
            vpPager.currentItem = 0
            rbCharm.paint.setFakeBoldText(false)
            rbCost.paint.setFakeBoldText(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)
        // List order sets the page index: the fragment built with 2 is page 0 (rbCost), and the
        // one built with 0 is page 1 (rbCharm).
        val fragments  = listOf(
                RankPeriodFragment.newInstance(2),
                RankPeriodFragment.newInstance(0)

        )
        val adapter = FragmentAdapter(fragments, supportFragmentManager)

        vpPager.adapter = adapter

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(::onBackClick)

        rgGroup.setOnCheckedChangeListener(::onTabChecked)

        vpPager.addOnPageChangeListener(pageChangeListener)

    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
