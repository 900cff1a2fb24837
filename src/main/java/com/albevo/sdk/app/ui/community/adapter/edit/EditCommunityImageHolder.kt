/*
 * Holds an image tile's picture and delete button, raises the tile with translationZ while it is
 * selected and lowers it when cleared, and reports the tile as movable.
 */
package com.albevo.sdk.app.ui.community.adapter.edit

import android.view.View
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.itemtouch.ItemTouchHelperViewHolder
import com.albevo.sdk.app.widget.CircleIcon

class EditCommunityImageHolder(itemView: View) : ItemTouchHelperViewHolder(itemView) {
    var image: ImageView = itemView.findViewById(R.id.image)
    var deleteButton: CircleIcon = itemView.findViewById(R.id.delete)
    override fun onItemSelected() {
        itemView.translationZ = 10f
    }

    override fun onItemClear() {
        itemView.translationZ = 0f
    }

    override fun isItemMovable(): Boolean {
        return true
    }
}
