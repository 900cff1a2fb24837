/*
 * Builds reply row holders: every view type inflates the same reply layout, and each holder gets
 * the dynamic and comment ids used in its click tracking.
 */
package com.albevo.sdk.app.ui.community.adapter.reply

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserDynamicReplyFactory(
    val dynamicActionId: Int,
    private val dynamicCommentId: Int,
) : ViewHolderFactory {
    override fun createViewHolder(
        context: Context,
        viewGroup: ViewGroup,
        viewType: Int
    ): MultiViewHolder<*> {
        // Passing false uses the parent only for layout params and leaves attaching the row to the
        // caller.
        val view =
            LayoutInflater.from(context).inflate(R.layout.live_dynamic_reply_item, viewGroup, false)
        return UserDynamicReplyItemHolder(context, dynamicActionId,dynamicCommentId, view)
    }
}
