/*
 * Wraps a single child view and decides, gesture by gesture, whether that child or the nearest
 * ViewPager2 ancestor gets the drag. On DOWN it stores the start point in initialX and initialY
 * and blocks parent interception. On MOVE it compares the slop-checked, axis-weighted movement and
 * hands the gesture back to parents when it runs across the pager or when the child cannot scroll
 * further along it. dispatchTouchEvent separately turns the ancestor RefreshLayout off on DOWN and
 * turns it back on at gesture end only when the current user holds no seat. It also sets the
 * pager's user input from that same seat check when a gesture ends.
 */
package com.albevo.sdk.app.trtc.room

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.albevo.sdk.widgets.refresh.RefreshLayout
import kotlin.math.absoluteValue
import kotlin.math.sign

open class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child is checked; with no children this is null, and canChildScroll then
     * returns false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because a finger moving by a positive delta drags content toward its
        // start: for example, dx = +20 gives direction -1, which asks whether the child can still
        // scroll left or up.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Walks up the parent chain and returns null when no ViewPager2 ancestor exists.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v = parent
        while (v != null && v !is ViewPager2) {
            v = v.parent
        }
        return v as? ViewPager2
    }

    private fun getRefreshLayout(): RefreshLayout? {
        var view = parent
        while (view != null && view !is RefreshLayout) {
            view = view.parent
        }
        return view as? RefreshLayout
    }

    /**
     * Only the parents' disallow flag is changed here; this layout's own interception result is
     * left to FrameLayout.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Pull-to-refresh is switched off as soon as a touch starts, so a drag inside the
            // child cannot also trigger a refresh.
            getRefreshLayout()?.setRefreshEnable(false)
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL || ev?.action == MotionEvent.ACTION_OUTSIDE) {
            // Refresh stays disabled while the current user holds a seat
            if (VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(VoiceRoomModelSingle.IT.get().currentUser.userID) == null) {
                getRefreshLayout()?.setRefreshEnable(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun handleParentIntercept(e: MotionEvent) {
        val parentViewPager = getParentViewPager()
        // Without a ViewPager2 ancestor there is nothing to arbitrate.
        val orientation = parentViewPager?.orientation ?: return
        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                // Parents are blocked until MOVE events show which way the gesture goes.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager's axis is halved, which favours the other axis. For a
                // horizontal pager with dx = 30 and dy = 20, scaledDx = 15 and scaledDy = 20, so
                // the gesture counts as vertical and parents are allowed to intercept.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                // While both weighted distances stay within touch slop, the flag set on DOWN
                // remains in force.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                            // Child can scroll, disallow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Child cannot scroll, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
            else -> {
                // Reached for actions other than DOWN and MOVE, and only when the child can scroll
                // along the pager's axis. Pager swiping is enabled only when the current user has
                // no seat.
                getParentViewPager()?.isUserInputEnabled = VoiceRoomModelSingle.IT.get().seatState.findSeatByUserId(
                    VoiceRoomModelSingle.IT.get().currentUser.userID) == null
            }
        }
    }
}
