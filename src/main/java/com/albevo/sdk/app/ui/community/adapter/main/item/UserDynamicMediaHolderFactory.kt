/*
 * Turns an integer view type into a row view for a multi-type recycler adapter. The type first
 * picks which image layout is inflated, and a second check then picks which holder class wraps it.
 * Layouts are inflated without attaching to the parent, because the recycler attaches rows itself.
 */
package com.albevo.sdk.app.ui.community.adapter.main.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicMediaHolderFactory : ViewHolderFactory {
    // Each view type has its own layout; only type 5 uses the single-height holder
    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int): MultiViewHolder<*> {
        var itemView = when (viewType) {
            1 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_single_square_dynamic_img, viewGroup, false)
            }
            2 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_single_width_fit_dynamic_img, viewGroup, false)
            }
            3 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_single_width_crop_dynamic_img, viewGroup, false)
            }
            4 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_single_height_fit_dynamic_img, viewGroup, false)
            }
            5 -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_single_height_crop_dynamic_img, viewGroup, false)
            }
            else -> {
                // Any type outside 1 to 5, such as 0 or a negative value, falls back to the common
                // layout with the ordinary holder.
                LayoutInflater.from(context)
                    .inflate(R.layout.item_live_main_common_dynamic_img, viewGroup, false)
            }
        }
        // Type 4 has a height-fit layout but still gets the ordinary holder, so a layout's name
        // alone does not decide how its image is loaded.
        return if (viewType == 5) {
            UserDynamicSingleHeightMediaItemHolder(itemView)
        } else {
            UserDynamicMediaItemHolder(itemView)
        }
    }
}
