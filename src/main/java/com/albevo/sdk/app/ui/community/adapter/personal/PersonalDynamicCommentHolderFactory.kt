/*
 * Builds the holder for personal feed rows: it inflates live_item_personal_dynamic and wraps it in
 * PersonalDynamicCommentItemHolder, ignoring viewType, so every type handed to this factory gets
 * that row.
 */
package com.albevo.sdk.app.ui.community.adapter.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class PersonalDynamicCommentHolderFactory : ViewHolderFactory {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MultiViewHolder<*> {
        // attachToRoot is false because the RecyclerView attaches item views itself; parent is
        // passed only so the layout params are resolved.
        val itemView = LayoutInflater.from(context).inflate(R.layout.live_item_personal_dynamic, parent, false)
        return PersonalDynamicCommentItemHolder(context, itemView)
    }
}
