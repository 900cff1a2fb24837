/*
 * Binds one image item for the single-height layout, loading its url with 6 dp rounded corners
 * through the loader's height-based method.
 */
package com.albevo.sdk.app.ui.community.adapter.main.item

import android.view.View
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.dynamic.model.ImageListItemModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.toolkits.android.DensityUtils

class UserDynamicSingleHeightMediaItemHolder(itemView: View) : MultiViewHolder<ImageListItemModel>(itemView) {
    /**
     * Resolved on first access and reused afterwards, so the layout for view type 5 must provide
     * this id.
     */
    private val ivUserDynamic: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivUserDynamic) }
    override fun bind(imageListItemModel: ImageListItemModel) {
        // Differs from the ordinary holder only in calling loadRoundedImageForHeight instead of
        // loadRoundedImage; the radius conversion is the same.
        ImageLoader.loadRoundedImageForHeight(ivUserDynamic, imageListItemModel.url, DensityUtils.dpToPx(6f))
    }
}
