/*
 * Entity holding the gift marquee list, which is empty rather than null by default.
 */
package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class MarqueeListEntity(
    /**
     * 礼物跑马灯列表
     */
    val list : List<MarqueeEntity> = emptyList()
):Entity
