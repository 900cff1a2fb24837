/*
 * Uses a horizontal RecyclerView as the tab strip, with titles and count read straight from the
 * ViewPager's adapter. currentPosition is the single selection. select sets it, rebinds every tab
 * so only that one is bold and darker, scrolls it into view and redraws, while the item decoration
 * draws the line under whichever tab view holds that position. Taps go through the pager, whose
 * page listener comes back into select, so tab and page stay in step.
 */
package com.albevo.sdk.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanrenex.toolkits.android.DensityUtils

/**
 * A row of tabs, one for each page title of a ViewPager, with a line under the current tab.
 * Tapping a tab opens its page; a page change moves the line and is reported to the listener
 * given to setUpWithViewPager.
 */
class RecyclerTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val indicatorHeight = DensityUtils.dpToPx(context, 3f)
    private val indicatorWidth = DensityUtils.dpToPx(context, 16f)
    private var indicatorMarginBottom = 0
    private var viewPager: ViewPager? = null
    private var onTabSelected: ((Int) -> Unit)? = null
    private var currentPosition = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addItemDecoration(object : ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
                // Nothing is drawn while the current tab is off screen or not laid out yet.
                val tab = layoutManager?.findViewByPosition(currentPosition) ?: return
                val center = (tab.left + tab.right) / 2f
                val bottom = tab.bottom - indicatorMarginBottom
                // The line is centred under the tab with its bottom lifted by the margin; e.g. a
                // tab from 100 to 200 px with a 48 px line width (16 dp at density 3) gets a line
                // from 126 to 174.
                c.drawRect(center - indicatorWidth / 2f, (bottom - indicatorHeight).toFloat(),
                    center + indicatorWidth / 2f, bottom.toFloat(), indicatorPaint)
            }
        })
    }

    fun setIndicatorColor(color: Int) {
        indicatorPaint.color = color
        invalidate()
    }

    /** Lifts the line under the current tab this many pixels above the tab's bottom. */
    fun setIndicatorMarginBottom(margin: Int) {
        indicatorMarginBottom = margin
        invalidate()
    }

    @JvmOverloads
    fun setUpWithViewPager(viewPager: ViewPager, onTabSelected: ((Int) -> Unit)? = null) {
        this.viewPager = viewPager
        this.onTabSelected = onTabSelected
        // The tab count comes from the pager's adapter, so a pager without one gives an empty
        // strip.
        adapter = TabAdapter(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
                this@RecyclerTabLayout.onTabSelected?.invoke(position)
            }
        })
        // Selects the page already showing, since the listener only hears later changes.
        select(viewPager.currentItem)
    }

    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        val pager = viewPager
        if (pager != null) {
            // With a pager, the change goes through it and returns via onPageSelected, which also
            // tells the listener; without one, only the strip moves.
            pager.setCurrentItem(position, smoothScroll)
        } else {
            select(position)
        }
    }

    private fun select(position: Int) {
        currentPosition = position
        // All tabs are rebound because the old tab and the new tab both change style.
        adapter?.notifyDataSetChanged()
        // An out-of-range position still becomes current but skips the scroll; e.g. position 5
        // with 3 tabs leaves no tab bold and no line drawn.
        if (position >= 0 && position < (adapter?.itemCount ?: 0)) {
            scrollToPosition(position)
        }
        invalidate()
    }

    private inner class TabAdapter(private val pager: ViewPager) : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val tab = TextView(parent.context)
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            val padding = DensityUtils.dpToPx(parent.context, 14f)
            tab.setPadding(padding, 0, padding, 0)
            tab.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            return object : ViewHolder(tab) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tab = holder.itemView as TextView
            val selected = position == currentPosition
            tab.text = pager.adapter?.getPageTitle(position)
            // Both colours are black; the selected one is more opaque.
            tab.setTextColor(if (selected) Color.parseColor("#D9000000") else Color.parseColor("#73000000"))
            tab.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
            // The position is read at tap time, so a recycled holder opens the page it shows now.
            tab.setOnClickListener { pager.currentItem = holder.bindingAdapterPosition }
        }

        override fun getItemCount(): Int = pager.adapter?.count ?: 0
    }
}
