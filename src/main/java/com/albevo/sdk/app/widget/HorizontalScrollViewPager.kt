/*
 * ViewPager that claims horizontal swipes from its parent but hands vertical drags back to it.
 * Horizontal drags past its first or last page also go back to the parent. dispatchTouchEvent
 * compares each move with the down point to decide, then forwards the event. Exceptions thrown by
 * the base ViewPager while dispatching, intercepting or handling touch are printed and reported as
 * unhandled by returning false.
 */
package com.albevo.sdk.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可以左右滑动不影响上下滑动的ViewPager
 */
class HorizontalScrollViewPager : ViewPager {
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Blocks parent interception from the start of each gesture until a move decides
            // otherwise.
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                downY = ev.y
                downX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val curY = ev.y.toInt()
                val curX = ev.x.toInt()
                // Distances are measured from the down point, not from the previous move. For
                // example, down at (100, 200) and a move to (160, 230) give 60 against 30, so the
                // drag counts as horizontal.
                val xDistance = curX - downX
                val yDistance = curY - downY
                if (Math.abs(xDistance) > Math.abs(yDistance)) {
                    // Dragging right on the first page or left on the last page has no page to
                    // reach, so the parent is allowed to take the gesture.
                    if (currentItem == 0 && xDistance > 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (currentItem == adapter!!.count - 1 && xDistance < 0) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }
}
