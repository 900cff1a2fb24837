/*
 * Binds one image item to its row by loading the item's url into the row's image view with 6 dp
 * rounded corners.
 */
package com.albevo.sdk.app.ui.community.adapter.main.item

import android.view.View
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.toolkits.android.DensityUtils

class UserDynamicMediaItemHolder(itemView: View) : MultiViewHolder<ImageListItemModel>(itemView) {
    /**
     * Looked up once on first use and then cached, so every layout given to this holder must
     * contain ivUserDynamic.
     */
    private val ivUserDynamic: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivUserDynamic) }
    override fun bind(imageListItemModel: ImageListItemModel) {
        // The 6 dp corner radius is converted to pixels on each bind, so it scales with screen
        // density; on a 2x screen it becomes 12 px.
        ImageLoader.loadRoundedImage(ivUserDynamic, imageListItemModel.url, DensityUtils.dpToPx(6f))
    }
}
