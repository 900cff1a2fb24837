package com.albevo.sdk.business.business.live.model

/**
 * 娃娃机礼品
 */
data class DollGiftListModel(
    val dollGifts: List<DollGiftModel> = listOf()
)
