/*
 * Converts a WeChat recharge order entity into a mutable model whose nested pay data is a
 * WechatPayModel, so callers hold only model-layer types. The string fields are copied as they
 * are, and the channel id is converted to an Int.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeWechatOrderEntity
import kotlin.jvm.JvmStatic

data class WechatOrderModel(var sellerId: String = "", // 商户Id
                            var gateway: String = "",
                            var channelId: Int = 0,
                            var data: WechatPayModel = WechatPayModel(),
                            var version: String = "",
                            var tradeNo: String = "") {

    companion object Factory {
        @JvmStatic
        fun fromEntity(entity: RechargeWechatOrderEntity): WechatOrderModel {
            return WechatOrderModel().apply {
                sellerId = entity.sellerId
                gateway = entity.gateway
                // The channel id is converted with toInt(), so the model stores a plain Int.
                channelId = entity.channelId.toInt()
                // The nested pay data is rebuilt through WechatPayModel.fromOrderEntity rather than
                // kept as the entity object.
                data = WechatPayModel.fromOrderEntity(entity.data)
                version = entity.version
                tradeNo = entity.tradeNo
            }
        }
    }

    override fun toString(): String {
        // The output is labelled RechargeWechatOrderModel rather than with the class name, and it
        // embeds the pay data through that model's own toString.
        return "RechargeWechatOrderModel(sellerId=$sellerId, gateway=$gateway, channelId=$channelId, data=$data, version=$version, tradeNo=$tradeNo)"
    }
}
