/*
 * Wraps one firstCharge flag, false by default, which LiveRechargeModel holds as its userInfo.
 */
package com.albevo.sdk.business.business.live.model

data class UserChargeInfoModel(
    var firstCharge: Boolean = false
)
