/*
 * List adapter for PK user rows. Each row inflates the friend-apply item layout and is wrapped in
 * a LivePkUserHolder that gets the adapter's single click listener. Binding rows to data happens
 * outside this class.
 */
package com.albevo.sdk.app.trtc.room

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.LivePkUserListModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

/**
 * Pk用户列表
 */
class LivePkUserAdapter(mContext: Context, private val itemClick: ItemClickListener) :
    SimpleAdapter<LivePkUserListModel.PkUser, LivePkUserHolder>(mContext) {

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): LivePkUserHolder? {
        // Inflating against the parent without attaching lets the parent's layout params apply
        // while the RecyclerView adds the row itself.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.live_friend_apply_item, viewGroup, false)
        return LivePkUserHolder(itemView,itemClick)
    }


}
