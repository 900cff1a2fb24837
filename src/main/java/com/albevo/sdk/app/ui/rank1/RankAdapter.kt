/*
 * Adapts a list of live room members to rows inflated from item_live_rank. Every RankHolder gets
 * the single bgColor given to this adapter, so all rows share one background color.
 */
package com.albevo.sdk.app.ui.rank1

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.LiveRoomDetail
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class RankAdapter(
        context: Context?,
        private var bgColor: Int
) : SimpleAdapter<LiveRoomDetail.LiveRoomMember, RankHolder>(context) {


    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): RankHolder {
        // The parent is passed only for layout params. The list attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_rank, viewGroup, false)
        return RankHolder(view, bgColor)
    }

}
