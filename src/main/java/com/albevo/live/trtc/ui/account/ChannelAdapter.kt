/*
 * Shows the payment channels as a single-choice list whose selection starts on WeChat Pay.
 * setItems flags every channel whose code is "WeixinMobileApp" and remembers the last such channel
 * in selectedChannel. Taps come in through onItemEvent and go to selectChannel. That method clears
 * the old flags, refreshes the changed rows and flags the tapped channel.
 */
package com.albevo.live.trtc.ui.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.live.business.model.PayChannel
import com.albevo.sdk.widgets.recycler.BaseViewHolder
import com.lanrenex.widgets.recycler.single.SimpleAdapter

/**
 * 功能描述: 支付渠道列表，默认选中微信支付
 *
 * @param context
 */
internal class ChannelAdapter(context: Context) : SimpleAdapter(context) {

    /**
     * Stays null until setItems finds a "WeixinMobileApp" channel or the user taps a row; the
     * wallet's recharge button does nothing while it is null.
     */
    var selectedChannel: PayChannel? = null

    override fun createItemViewHolder(group: ViewGroup, i: Int): BaseViewHolder = inflateViewHolder(group, i)

    override fun onItemEvent(view: View, item: Any?, position: Int) {
        selectChannel(view, item as PayChannel, position)
    }

    override fun setItems(items: MutableList<PayChannel>?) {
        if (!items.isNullOrEmpty()) {
            for (channel in items) {
                if (channel.code == "WeixinMobileApp") {
                    channel.isSelected = true
                    selectedChannel = channel
                }
            }
        }
        super.setItems(items)
    }

    protected fun inflateViewHolder(viewGroup: ViewGroup, position: Int):
            ChannelViewHolder {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.item_live_channel, viewGroup, false)
        return ChannelViewHolder(view)
    }

    protected fun selectChannel(itemView: View, item: PayChannel, position: Int) {
        // Set before the early return, so tapping the row that is already selected still records
        // it.
        selectedChannel = item
        if (item.isSelected) {
            return
        }
        // Scans every row instead of tracking one previous index, so any number of stale flags are
        // cleared, each with its own row refresh.
        for (i in 0 until items.size) {
            if ((items[i] as PayChannel).isSelected) {
                (items[i] as PayChannel).isSelected = false
                notifyItemChanged(i)
            }
        }
        item.isSelected = true
        notifyItemChanged(position)
    }
}
