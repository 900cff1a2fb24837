package com.albevo.sdk.app.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerTabLayoutTest {

    @Test
    fun tabsFollowThePageTitlesAndATapOpensItsPage() {
        val context = RuntimeEnvironment.getApplication()
        val pager = ViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun getPageTitle(position: Int) = if (position == 0) "关注" else "粉丝"
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
        }
        val tabs = RecyclerTabLayout(context)
        val selected = mutableListOf<Int>()
        tabs.setUpWithViewPager(pager) { selected.add(it) }
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        tabs.layout(0, 0, 1080, 120)

        assertEquals(2, tabs.childCount)
        assertEquals("粉丝", (tabs.getChildAt(1) as TextView).text.toString())
        tabs.getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(1), selected)
    }
}
