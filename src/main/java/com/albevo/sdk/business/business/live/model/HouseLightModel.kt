/*
 * Mutable holder for a named gift entry's id, name, count, icon and animation.
 */
package com.albevo.sdk.business.business.live.model

data class HouseLightModel(
    var name: String = "",
    var giftId: String = "",
    var giftName: String = "",
    var giftNum: String = "",
    var giftIcon: String = "",
    var giftAnim: String = "",
)
