/*
 * Carries a single integer, num, which defaults to zero.
 */
package com.albevo.sdk.business.business.live.model

data class LiveSendGiftResultModel(
    val num: Int = 0
)
