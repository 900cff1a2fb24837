/*
 * Adapts a recharge channel entity into a mutable payment channel model whose isSelected flag
 * starts false, since the factory copies only id, name, picture and payment method.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeListEntity

data class PayChannelModel(
    var channelId: Int = 0,
    var channelName: String = "",
    var channelPic: String = "",
    var paymentMethod: String = "",
    var isSelected: Boolean = false
) {
    companion object {
        @JvmStatic
        fun fromChannelEntity(channel: RechargeListEntity.ChannelEntity): PayChannelModel {
            return PayChannelModel().apply {
                this.channelId = channel.channelId
                this.channelName = channel.channelName
                this.channelPic = channel.channelPic
                this.paymentMethod = channel.paymentMethod
            }
        }
    }
}
