/*
 * Adapts RankData.RankItem entries to RankHolder rows, giving every holder the same background
 * colour from the constructor.
 */
package com.albevo.live.ui.profile.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.business.model.RankData
import com.lanrenex.widgets.recycler.single.SimpleAdapter

class RankAdapter(context: Context, private val backgroundColor: Int) :
    SimpleAdapter<RankData.RankItem, RankHolder>(context) {

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RankHolder {
        // Inflated with attachToRoot false, since the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_live_rank, parent, false)
        return RankHolder(view, backgroundColor)
    }
}
