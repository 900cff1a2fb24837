/*
 * Grid adapter for avatar-frame items. It also keeps the single selected index that DisguiseHolder
 * reads when it binds.
 */
package com.albevo.live.ui.profile.decorate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.ui.business.model.DisguiseModel
import com.albevo.player.v2.common.list.AbstractBaseRecyclerAdapter
import com.albevo.player.v2.widget.recycler.PreLoadAdapter

class DisguiseAdapter(context: Context) : PreLoadAdapter<DisguiseModel>(context) {

    private lateinit var inflater: LayoutInflater
    private var selectedPosition = -1

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun getSelectedPosition() = selectedPosition

    override fun createHolder(parent: ViewGroup?, viewType: Int): AbstractBaseRecyclerAdapter.AbstractViewHolder<DisguiseModel> {
        // The inflater is created once, for the first holder, and reused for every later one.
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(context)
        }
        val itemView = inflater.inflate(R.layout.item_pendant_avatr, parent, false)
        return DisguiseHolder(context, itemView, this)
    }

    override fun onItemClick(view: View?, item: DisguiseModel?, position: Int) {
        val oldSelectedPosition = selectedPosition
        // Both the new row and the previous row are refreshed so the highlight moves. The rebinds
        // run on a later layout pass, after selectedPosition is updated below. Tapping the
        // selected row again keeps it selected.
        notifyItemChanged(position)
        notifyItemChanged(oldSelectedPosition)
        selectedPosition = position
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_pendant_avatr)
    }
}
