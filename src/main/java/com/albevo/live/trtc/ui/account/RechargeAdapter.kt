/*
 * Shows the diamond recharge packages as a single-choice list. setItems preselects the first
 * package and stores it in selectedRecharge. A tap goes through onItemEvent to selectRecharge,
 * which clears old flags, refreshes those rows and flags the tapped package.
 */
package com.albevo.live.trtc.ui.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.business.model.RechargeItem
import com.albevo.sdk.widgets.recycler.BaseViewHolder
import com.lanrenex.widgets.recycler.single.SimpleAdapter

/**
 * 功能描述: 钻石列表
 *
 * @param context
 */
internal class RechargeAdapter(context: Context) : SimpleAdapter(context) {

    /**
     * Read by the wallet's recharge button; while it is null, pressing the button does nothing.
     */
    var selectedRecharge: RechargeItem? = null

    override fun createItemViewHolder(group: ViewGroup, i: Int): BaseViewHolder = inflateViewHolder(group, i)

    override fun onItemEvent(view: View, item: Any?, position: Int) {
        selectRecharge(view,item as RechargeItem, position)
    }

    override fun setItems(items: MutableList<RechargeItem>?) {
        if (!items.isNullOrEmpty()) {
            // A null or empty list leaves selectedRecharge as it was and flags nothing.
            items[0].isSelected = true
            selectedRecharge = items[0]
        }
        super.setItems(items)
    }

    protected fun inflateViewHolder(viewGroup: ViewGroup, position: Int):
            RechargeViewHolder {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.item_live_recharge, viewGroup, false)
        return RechargeViewHolder(view)
    }

    protected fun selectRecharge(itemView: View,item: RechargeItem, position: Int) {
        // Recorded even when the tapped item is already selected, before the early return.
        selectedRecharge = item
        if (item.isSelected) {
            return
        }
        // Every flagged row is unflagged and redrawn, then the tapped one is flagged. For example,
        // with package 0 selected, tapping position 2 refreshes rows 0 and 2.
        for (i in 0 until items.size) {
            if ((items[i] as RechargeItem).isSelected) {
                (items[i] as RechargeItem).isSelected = false
                notifyItemChanged(i)
            }
        }
        item.isSelected = true
        notifyItemChanged(position)
    }
}
