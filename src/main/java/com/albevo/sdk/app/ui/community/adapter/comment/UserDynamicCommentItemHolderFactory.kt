/*
 * Builds comment-row holders for the multi-type list. Each holder gets the same post ID, and the
 * viewType argument is ignored.
 */
package com.albevo.sdk.app.ui.community.adapter.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicCommentItemHolderFactory(private val dynamicActionId: Int) : ViewHolderFactory {
    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int): MultiViewHolder<*> {
        // Inflates with attachToRoot false so the list, not the inflater, adds the row to the
        // parent.
        val layoutInflater = LayoutInflater.from(context)
        return UserDynamicCommentItemHolder(
            context,
            dynamicActionId,
            layoutInflater.inflate(R.layout.live_dynamic_comment_item, viewGroup, false)
        )
    }
}
