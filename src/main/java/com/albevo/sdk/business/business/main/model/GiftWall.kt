/*
 * Summarizes a gift wall as gift strings plus owned and total type counts.
 */
package com.albevo.sdk.business.business.main.model

data class GiftWall(
    val gifts: List<String> = emptyList(),
    val receiveTypeNum: Int = 0, // 已拥有
    val totalTypeNum: Int = 0    // 全部
)
