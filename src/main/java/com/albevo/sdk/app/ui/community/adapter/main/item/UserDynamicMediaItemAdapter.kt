/*
 * Adapter for a list of image items. A click on any row opens MultiImagePreviewActivity with every
 * item of the list.
 */
package com.albevo.sdk.app.ui.community.adapter.main.item

import android.content.Context
import android.view.View
import com.albevo.sdk.app.ui.community.activity.MultiImagePreviewActivity
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicMediaItemAdapter(context: Context?,multiFactory: ViewHolderFactory) : MultiAdapter(context, multiFactory) {

    // Opens the preview of all images of the list, starting at the clicked one
    override fun onItemClick(itemView: View, multiData: MultiData?, position: Int) {
        super.onItemClick(itemView, multiData, position)
        // Each item's data is cast to ImageListItemModel without a check, so every item in this
        // adapter must hold that type.
        val images: ArrayList<ImageListItemModel> = ArrayList()
        items.forEach{
            images.add(it.data as ImageListItemModel)
        }
        // An empty list returns here, so the preview is never started without images.
        if (images.isEmpty()) {
            return
        }
        // The clicked position is passed unchanged as the start index, so clicking item 2 of five
        // images opens the preview at the third image.
        itemView.context.startActivity(
            MultiImagePreviewActivity.getIntent(
                context,
                images,
                position,
                false
            )
        )
    }
}
