/*
 * Binds one payment channel row: it picks the channel icon, shows the channel name and sets the
 * selector image from the model's isSelected flag.
 */
package com.albevo.sdk.app.ui.profile.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.loadImage
import com.albevo.sdk.business.business.live.model.PayChannelModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder

internal class ChannelViewHolder(itemView: View) :
    SimpleViewHolder<PayChannelModel>(itemView) {

    private val channelIconView: ImageView =
        itemView.findViewById(R.id.channelIcon)
    private val channelTitleView: TextView =
        itemView.findViewById(R.id.channelTitle)
    private val channelSelectorView: ImageView =
        itemView.findViewById(R.id.channelSelector)

    override fun bind(item: PayChannelModel) {
        // Two fixed paymentMethod strings map to bundled drawables, and any other value falls back
        // to loading channelPic into the same icon view.
        when (item.paymentMethod) {
            "WeixinMobileApp" -> {
                channelIconView.setImageResource(R.drawable.ic_pay_wechat)
            }

            "AlipayMobileApp" -> {
                channelIconView.setImageResource(R.drawable.ic_pay_alipay)
            }

            else -> {
                channelIconView.loadImage(item.channelPic, 0)
            }
        }
        channelTitleView.text = item.channelName
        // Both selector states are set on every bind, so a recycled row never keeps the previous
        // item's image.
        channelSelectorView.setImageResource(
            if (item.isSelected) R.drawable.wallet_selected
            else R.drawable.wallet_unselected
        )
    }
}
