/*
 * Keeps the positions now on screen in shownPositions and, after every scroll and global layout,
 * rebuilds the set and reports only the difference through the callback, first positions that left
 * and then new ones. The state belongs to the instance, and each call to bind adds two more
 * listeners without removing earlier ones.
 */
package com.albevo.sdk.basic.utils.expose

import androidx.recyclerview.widget.RecyclerView
import com.lanrenex.widgets.recycler.modules.ModuleAdapter

/**
 * Watches a list for exposure: an item counts as shown while at least half of its height lies
 * inside the list. Each change is reported once through [ExposeCallback.onResult] (true when the
 * item comes into view, false when it leaves), after every scroll and every new layout. Only the
 * data rows count, not a load-more footer.
 */
class RecyclerViewExposeUtil {

    private val shownPositions = HashSet<Int>()

    fun bind(recyclerView: RecyclerView?, callback: ExposeCallback) {
        val list = recyclerView ?: return
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                check(recyclerView, callback)
            }
        })
        list.viewTreeObserver.addOnGlobalLayoutListener { check(list, callback) }
    }

    private fun check(list: RecyclerView, callback: ExposeCallback) {
        val adapter = list.adapter
        // ModuleAdapter's dataCount is used ahead of itemCount, so extra rows such as a footer sit
        // at positions at or above count and are skipped.
        val count = (adapter as? ModuleAdapter<*>)?.dataCount ?: adapter?.itemCount ?: 0
        val shownNow = HashSet<Int>()
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            val position = list.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count || child.height <= 0) {
                continue
            }
            // The child is clipped to the list's 0 to height range; e.g. a 200px child with top
            // -120 and bottom 80 shows 80px, and 80*2 < 200, so it is not counted.
            val shownHeight = minOf(child.bottom, list.height) - maxOf(child.top, 0)
            if (shownHeight * 2 >= child.height) {
                shownNow.add(position)
            }
        }
        // Items that left the list; a position past the end of a shorter list is dropped silently.
        for (position in shownPositions.filter { it !in shownNow }) {
            shownPositions.remove(position)
            if (position < count) {
                callback.onResult(false, position)
            }
        }
        // New positions are reported after the removals, so within one pass the callback sees
        // every false before any true.
        for (position in shownNow.filter { it !in shownPositions }) {
            shownPositions.add(position)
            callback.onResult(true, position)
        }
    }
}
