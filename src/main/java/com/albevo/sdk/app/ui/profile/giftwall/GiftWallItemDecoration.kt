/*
 * Puts the same inset on all four sides of every cell, so two neighbouring cells sit two insets
 * apart and the outer cells one inset from the edge.
 */
package com.albevo.sdk.app.ui.profile.giftwall

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.util.toDp

/**
 * Even gaps around the gift wall's cells.
 */
class GiftWallItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = 4.toDp()
        outRect.set(gap, gap, gap, gap)
    }
}
