package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 娃娃机多倍机
 */
data class ClawDollPriceEntity(
    val firstTimes: Int = 0,
    val firstPrice: String = "",
    val secondTimes: Int = 0,
    val secondPrice: String = "",
    val thirdTimes: Int = 0,
    val thirdPrice: String = "",
) : Entity
