/*
 * Holds a video tile's thumbnail and duration label, and reports the tile as not movable.
 */
package com.albevo.sdk.app.ui.community.adapter.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder
import com.albevo.sdk.basic.utils.ViewUtils

class EditCommunityVideoHolder(itemView: View) : ItemTouchHelperViewHolder(itemView) {
    var thumbnail: ImageView = itemView.findViewById(R.id.image)
    var durationView: TextView = itemView.findViewById(R.id.duration)

    init {
        // Rounds the duration label's corners once, when the holder is created, with a radius
        // argument of 2f.
        ViewUtils.clipRoundCorner(durationView, 2f)
    }

    override fun isItemMovable(): Boolean {
        return false
    }
}
