package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 动态回复信息
 */
data class UserReplyInfoEntity(
    val id: Int,
    val nickname: String,
    val content: String
) : Entity
