/*
 * Smooth-scrolls a RecyclerView to a position with a BottomSmoothScroller; nothing happens when no
 * layout manager is set.
 */
package com.albevo.sdk.app.trtc.room

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.smoothScrollTo(context: Context, position: Int) {
    val smoothScroller = BottomSmoothScroller(context)
    smoothScroller.targetPosition = position
    layoutManager?.startSmoothScroll(smoothScroller)
}
