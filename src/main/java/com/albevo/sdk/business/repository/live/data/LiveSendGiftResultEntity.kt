/*
 * Gift-send result: combo count, defaulting to 0, and optional history grade, defaulting to null.
 */
package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class LiveSendGiftResultEntity(
    /**
     * 连击次数
     */
    val num: Int = 0,
    /**
     * 礼物历史连击
     */
    val grade: MessageInfoEntity.GradeInfoEntity? = null,
) : Entity
