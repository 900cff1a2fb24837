package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 娃娃机送礼物
 */
data class DollGiftEntity(
    val giftId: String = "",
    val giftNum: String = "",
    val name: String = "",
    val effectImg: String = "",
    val simpleImg: String = "",
) : Entity
