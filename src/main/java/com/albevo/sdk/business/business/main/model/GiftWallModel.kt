/*
 * Immutable gift record with id, name, receive count and image string, all defaulted.
 */
package com.albevo.sdk.business.business.main.model

data class GiftWallModel(
    val giftId: Int = 0,
    val name: String = "",
    val receiveNum: Int = 0,
    val simpleImg: String = ""
)
