/*
 * Builds view holders for the hobby list: each viewType inflates the same hobby item layout and
 * wraps it in a UserMatchHobbyHolder.
 */
package com.albevo.sdk.app.ui.match.adapter.hobby

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

class UserMatchHobbyFactory : ViewHolderFactory {
    override fun createViewHolder(
        context: Context,
        viewGroup: ViewGroup,
        viewType: Int
    ): MultiViewHolder<*> {
        // Passing the parent with attachToRoot false keeps the parent's layout params but leaves
        // attaching the row to the list.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.live_user_match_hobby_item,
            viewGroup, false
        )
        return UserMatchHobbyHolder(context, view)
    }
}
