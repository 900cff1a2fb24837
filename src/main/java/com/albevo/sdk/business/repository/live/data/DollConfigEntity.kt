package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 娃娃机配置信息
 */
data class DollConfigEntity(
    val clawH5Page: String,
    val clawPrice: ClawDollPriceEntity
) : Entity
