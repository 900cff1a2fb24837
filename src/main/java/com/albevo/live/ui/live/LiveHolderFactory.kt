/*
 * Picks the holder and its layout from the view type alone: 1 inflates the action entry layout
 * into an ActionHolder, and any other value inflates the room cell layout into a LiveViewHolder.
 */
package com.albevo.live.ui.live

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.live.R
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory

/**
 * Holders of the channel list: type 1 is an action entry (LiveSubFragment pins them first), every
 * other type a room cell.
 */
class LiveHolderFactory : ViewHolderFactory {

    override fun createViewHolder(context: Context, viewGroup: ViewGroup, viewType: Int): MultiViewHolder<*> {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 1) {
            // Inflated with the parent for its layout params but not attached, because the list
            // attaches holders itself.
            ActionHolder(inflater.inflate(R.layout.live_item_channel_action, viewGroup, false))
        } else {
            LiveViewHolder(inflater.inflate(R.layout.live_item_channel_room, viewGroup, false))
        }
    }
}
