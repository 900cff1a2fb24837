/*
 * Lists payment channels and tracks one chosen channel for the caller to read. setItems marks the
 * channel whose paymentMethod is "WeixinMobileApp" as selected before handing the list on. A click
 * moves the isSelected flag to the tapped row and redraws only the rows whose flag changed.
 * selectedChannel is kept apart from the flags and can also be set directly with
 * setSelectedChannel.
 */
package com.albevo.sdk.app.ui.profile.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.business.business.live.model.PayChannelModel
import com.lanrenex.widgets.recycler.single.SimpleAdapter

internal class ChannelAdapter(context: Context) : SimpleAdapter<PayChannelModel, ChannelViewHolder>(context) {
    /**
     * Separate from the items' isSelected flags; setSelectedChannel can make the two disagree.
     */
    private var selectedChannel: PayChannelModel? = null

    /**
     * Only the first matching channel is marked; with no match, or with an empty or null list, the
     * previous selectedChannel stays as it was.
     */
    override fun setItems(list: MutableList<PayChannelModel>?) {
        if (!list.isNullOrEmpty()) {
            // Preselect the WeChat channel when it is offered
            for (model in list) {
                if (model.paymentMethod == "WeixinMobileApp") {
                    model.isSelected = true
                    selectedChannel = model
                    break;
                }
            }
        }
        super.setItems(list)
    }

    fun getSelectedChannel(): PayChannelModel? {
        return selectedChannel
    }

    override fun createContentViewHolder(viewGroup: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_live_channel,
            viewGroup,
            false
        )
        return ChannelViewHolder(view)
    }

    /**
     * The selection is recorded even for a row that is already selected, which then needs no
     * redraw; otherwise every flagged row is cleared and notified before the tapped one is marked.
     */
    override fun onItemClick(itemView: View, item: PayChannelModel, position: Int) {
        this.selectedChannel = item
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

    fun setSelectedChannel(selectedChannel: PayChannelModel?) {
        this.selectedChannel = selectedChannel
    }
}
