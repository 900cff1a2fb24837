/*
 * Smooth scroller that lines up the target item's end edge with the RecyclerView's end edge, so
 * the item stops at the bottom or right side.
 */
package com.albevo.sdk.app.trtc.room

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class BottomSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_END
    }
}
