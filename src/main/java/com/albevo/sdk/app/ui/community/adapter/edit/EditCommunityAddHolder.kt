/*
 * Holds the add tile's view and reports the tile as not movable for drag handling.
 */
package com.albevo.sdk.app.ui.community.adapter.edit

import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder

class EditCommunityAddHolder(itemView: View) : ItemTouchHelperViewHolder(itemView) {
    var addView: View = itemView.findViewById(R.id.add)
    override fun isItemMovable(): Boolean {
        return false
    }
}
