/*
 * Binds one recharge package cell, showing the price with its unit and the diamond count, and
 * sizes each cell so that three fit across the screen width.
 */
package com.albevo.sdk.app.ui.profile.account

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.lanrenex.toolkits.android.DensityUtils

internal class RechargeViewHolder(itemView: View) :
    SimpleViewHolder<DiamondRechargeModel>(itemView) {

    private val priceView: TextView =
        itemView.findViewById(R.id.rechargePrice)
    private val diamondsView: TextView =
        itemView.findViewById(R.id.rechargeDiamonds)
    private val iconView: ImageView = itemView.findViewById(R.id.rechargeIcon)

    /**
     * Replaces whatever layout params inflation set. The width is the screen width minus two
     * 12.toDp() and two 15.toDp() gaps, split three ways with integer division. For example, if
     * these are 36 and 45 on a 1080-wide screen, (1080 - 162) / 3 = 306. The two 12 gaps match the
     * right offsets that WalletActivity's decoration adds to the first two columns.
     */
    init {
        val width = 12.toDp() * 2 + 15.toDp() * 2
        val itemWidth = (DensityUtils.getScreenWidth(context) - width) / 3
        itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, 66.toDp())
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: DiamondRechargeModel) {
        priceView.text = "${item.value}${item.unit}"
        diamondsView.text = item.diamondNum
        // Colors and background are set in both branches, so a recycled cell never keeps the
        // selected look.
        if (item.isSelected) {
            priceView.setTextColor(0xCC30E4E5.toInt())
            diamondsView.setTextColor(0xFF30E4E5.toInt())
            itemView.setBackgroundResource(R.drawable.shape_recharge_selected)
        } else {
            priceView.setTextColor(0x40000000.toInt())
            diamondsView.setTextColor(0xD9000000.toInt())
            itemView.setBackgroundResource(R.drawable.shape_recharge_unselected)
        }
    }
}
