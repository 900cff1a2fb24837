package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 描述: 礼物跑马灯
 */
data class MarqueeEntity(
    /**
     * 送礼人昵称
     */
    val nickname: String = "",
    /**
     * 礼物名称
     */
    val name: String = "",
    /**
     * 礼物特效图片
     */
    val effectImg : String = "",
    /**
     * 礼物大图片
     */
    val simpleImg : String = "",
):Entity
