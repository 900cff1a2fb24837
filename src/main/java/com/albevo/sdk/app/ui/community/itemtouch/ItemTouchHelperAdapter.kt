package com.albevo.sdk.app.ui.community.itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that listens for a move or dismissal event from a [ItemTouchHelper.Callback].
 */
abstract class ItemTouchHelperAdapter<T : ItemTouchHelperViewHolder> : RecyclerView.Adapter<T>() {
    /**
     * Returns whether the move was applied; positions are adapter positions at the moment of the
     * drag.
     */
    abstract fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
    abstract fun onItemDismiss(position: Int)
}
