/*
 * Builds every row of the like list the same way, ignoring the view type.
 */
package com.albevo.sdk.app.ui.community.adapter.like

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicLikeHolderFactory: ViewHolderFactory {
    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int): MultiViewHolder<*> {
        // Inflating with the parent but not attaching lets the layout's own size params apply
        // while the RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.live_dynamic_like_item,viewGroup, false)
        return UserDynamicLikeItemHolder(context, view)
    }
}
