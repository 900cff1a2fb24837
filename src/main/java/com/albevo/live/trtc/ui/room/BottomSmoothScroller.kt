/*
 * A LinearSmoothScroller that makes the scroll target come to rest flush with the end edge of the
 * parent, both vertically and horizontally.
 */
package com.albevo.live.trtc.ui.room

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
