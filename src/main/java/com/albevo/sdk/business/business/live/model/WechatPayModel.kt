/*
 * Holds a WeChat pay order's parameters, filled by fromOrderEntity, which copies each of the seven
 * fields of a recharge order entity onto a default instance with no conversion.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.business.repository.live.data.RechargeWechatOrderEntity

data class WechatPayModel(
    var appid: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    var packageX: String = "",
    var noncestr: String = "",
    var timestamp: String = "",
    var sign: String = ""
) {
    companion object {
        /**
         * Exposed as a static method so Java callers need no Companion reference.
         */
        @JvmStatic
        fun fromOrderEntity(entity: RechargeWechatOrderEntity.OrderEntity): WechatPayModel {
            return WechatPayModel().apply {
                this.appid = entity.appid
                this.partnerid = entity.partnerid
                this.prepayid = entity.prepayid
                this.packageX = entity.packageX
                this.noncestr = entity.noncestr
                this.timestamp = entity.timestamp
                this.sign = entity.sign
            }
        }
    }
}
