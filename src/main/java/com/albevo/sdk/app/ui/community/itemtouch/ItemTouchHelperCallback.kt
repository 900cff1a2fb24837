/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView by turning ItemTouchHelper events
 * into calls on an ItemTouchHelperAdapter and an ItemTouchHelperViewHolder. getMovementFlags
 * decides for each holder which gestures are allowed. onMove and onSwiped pass adapter positions
 * to the adapter, while onSelectedChanged and clearView bracket a gesture with the holder's
 * onItemSelected and onItemClear hooks. During a swipe the row is drawn by hand and fades as it
 * moves, and clearView restores full opacity afterwards.
 */
package com.albevo.sdk.app.ui.community.itemtouch

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemTouchHelperCallback(
    private val adapter: ItemTouchHelperAdapter<ItemTouchHelperViewHolder>
) : ItemTouchHelper.Callback() {

    /**
     * Full opacity. The swipe fade subtracts from it and clearView restores it.
     */
    private val alpha = 1.0f

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Holders that are not ItemTouchHelperViewHolder, or whose isItemMovable is false, get 0 and
     * can be neither dragged nor swiped. Grid and staggered grid layouts allow dragging in all
     * four directions and no swipe. Other layout managers allow vertical drag and a horizontal
     * swipe toward START or END.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        if (viewHolder is ItemTouchHelperViewHolder) {
            return if (viewHolder.isItemMovable()) {
                if (recyclerView.layoutManager is GridLayoutManager || recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or
                            ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                    makeMovementFlags(dragFlags, 0)
                } else {
                    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                    val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
                    makeMovementFlags(dragFlags, swipeFlags)
                }
            } else {
                0
            }
        }
        return 0
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Only rows of the same view type are moved past each other. Returning false leaves the
        // dragged row where it is relative to that target.
        if (viewHolder.itemViewType == target.itemViewType) {
            adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Either swipe direction dismisses the row at its current adapter position.
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Only the start of a drag or swipe calls onItemSelected. When a gesture ends this method
        // is called with IDLE, and the holder is notified in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchHelperViewHolder) {
                viewHolder.onItemSelected()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The row fades with distance. A row 400px wide swiped 200px either way gets alpha 1 -
            // 200/400 = 0.5, and reaches 0 at a full width. For swipes the translation is set here
            // instead of in super.
            viewHolder.itemView.setAlpha(alpha - Math.abs(dX) / viewHolder.itemView.getWidth())
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(
                c,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Resets the alpha left by a swipe so a reused row view does not keep the faded value.
        viewHolder.itemView.setAlpha(alpha)
        if (viewHolder is ItemTouchHelperViewHolder) {
            viewHolder.onItemClear()
        }
    }
}
