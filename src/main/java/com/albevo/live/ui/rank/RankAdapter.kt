/*
 * Builds RankHolder rows from item_live_rank and passes every holder the background colour fixed
 * when the adapter was created.
 */
package com.albevo.live.ui.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.live.R
import com.lanrenex.widgets.recycler.single.SimpleAdapter
import shared.common.core.data.model.LiveRankModel

class RankAdapter(context: Context?, private val bgColor: Int) :
    SimpleAdapter<LiveRankModel.ItemModel, RankHolder>(context) {
    override fun onCreateHolder(viewGroup: ViewGroup, type: Int): RankHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_rank, viewGroup, false)
        return RankHolder(view, bgColor)
    }
}
