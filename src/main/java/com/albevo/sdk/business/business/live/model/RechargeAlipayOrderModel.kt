/*
 * Mutable Alipay recharge order holder, filled from a repository entity by a static factory.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeAlipayOrderEntity

data class RechargeAlipayOrderModel(
    var sellerId: String = "",
    var gateway: String = "",
    var channelId: Int = 0,
    var data: String = "",
    var version: String = "",
    var tradeNo: String = "",
) {
    companion object {
        /**
         * JvmStatic lets Java callers call fromEntity on the class itself without going through
         * Companion.
         */
        @JvmStatic
        fun fromEntity(entity: RechargeAlipayOrderEntity): RechargeAlipayOrderModel {
            // Starts from default values, then overwrites all six properties from the entity.
            return RechargeAlipayOrderModel().apply {
                sellerId = entity.sellerId
                gateway = entity.gateway
                channelId = entity.channelId.toInt()
                data = entity.data
                version = entity.version
                tradeNo = entity.tradeNo
            }
        }
    }
}
