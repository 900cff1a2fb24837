/*
 * Maps the feed's view types to holders: types 0 and 2 become post rows, and type 1 becomes the
 * upload placeholder. Any other type fails fast instead of producing a blank row.
 */
package com.albevo.sdk.app.ui.community.adapter.main

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserMainDynamicHolderFactory : ViewHolderFactory {
    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int)  : MultiViewHolder<*> {
        when (viewType) {
            // Types 0 and 2 share one layout and one holder class.
            0, 2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.live_main_item_dynamic, viewGroup, false)
                return UserMainDynamicItemHolder(context, view)
            }
            // Type 1 matches the multi type that UploadItem sets on itself.
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_live_main_dynamic_upload, viewGroup, false)
                return UserMainDynamicUploadHolder(view)
            }
            else -> throw IllegalArgumentException("not support type: $viewType")
        }
    }
}
