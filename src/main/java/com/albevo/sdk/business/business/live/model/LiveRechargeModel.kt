/*
 * Groups an optional image URL and user charge info with recharge options and pay channels; both
 * lists default to empty.
 */
package com.albevo.sdk.business.business.live.model

data class LiveRechargeModel(
    var firstRechargeImg: String? = null,
    var userInfo: UserChargeInfoModel? = null,
    var rechargeList: List<DiamondRechargeModel> = ArrayList(),
    var channelList: List<PayChannelModel> = ArrayList()
)
