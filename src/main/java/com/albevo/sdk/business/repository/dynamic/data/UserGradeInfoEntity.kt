package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 等级信息
 */
data class UserGradeInfoEntity(
    val level: Int = 0,
    val iconSmall: String = ""
) : Entity
