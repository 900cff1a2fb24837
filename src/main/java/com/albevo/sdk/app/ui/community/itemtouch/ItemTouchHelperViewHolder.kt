package com.albevo.sdk.app.ui.community.itemtouch

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base ViewHolder that is notified of relevant callbacks from [ItemTouchHelperCallback].
 */
abstract class ItemTouchHelperViewHolder

/**
 * Simple constructor to use a [View] as the ViewHolder's `itemView`.
 */
    (itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback triggered when a view is set as active.
     */
    open fun onItemSelected() {}

    /**
     * Callback triggered when a view is cleared from being active.
     */
    open fun onItemClear() {}

    /**
     * Gets whether this item can be moved.
     */
    abstract fun isItemMovable(): Boolean
}
