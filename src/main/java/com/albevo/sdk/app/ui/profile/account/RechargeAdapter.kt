/*
 * Lists diamond recharge options and tracks the chosen one for the caller to read. setItems
 * selects the first option before passing the list on. A click moves the isSelected flag to the
 * tapped row and redraws only the rows whose flag changed. getSelectedRecharge and
 * setSelectedRecharge read and set the choice directly.
 */
package com.albevo.sdk.app.ui.profile.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

internal class RechargeAdapter(context: Context) : SimpleAdapter<DiamondRechargeModel, RechargeViewHolder>(context) {
    /**
     * Kept apart from the isSelected flags; setSelectedRecharge changes it without touching them.
     */
    private var selectedRecharge: DiamondRechargeModel? = null

    /**
     * For three options, index 0 is marked and becomes selectedRecharge; an empty or null list
     * leaves the previous selection in place.
     */
    override fun setItems(list: MutableList<DiamondRechargeModel>?) {
        // Preselect the first option
        if (!list.isNullOrEmpty()) {
            list[0].isSelected = true
            selectedRecharge = list[0]
        }
        super.setItems(list)
    }

    fun getSelectedRecharge(): DiamondRechargeModel? {
        return selectedRecharge
    }

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): RechargeViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_live_recharge,
            viewGroup,
            false
        )
        return RechargeViewHolder(view)
    }

    /**
     * Tapping the selected option only records it again; tapping another clears and notifies each
     * flagged row, then marks and redraws the tapped position.
     */
    override fun onItemClick(itemView: View, item: DiamondRechargeModel, position: Int) {
        this.selectedRecharge = item
        if (item.isSelected) {
            return
        }
        for (index in items.indices) {
            if (items[index].isSelected) {
                items[index].isSelected = false
                notifyItemChanged(index)
            }
        }
        item.isSelected = true
        notifyItemChanged(position)
    }

    fun setSelectedRecharge(selectedRecharge: DiamondRechargeModel?) {
        this.selectedRecharge = selectedRecharge
    }
}
