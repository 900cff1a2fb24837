/*
 * Holds one reply entry as an Entity, with an optional nested UserReplyInfoEntity in answerInfo.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * No field has a default, so every value must be supplied; isSelf and isLike are Int values rather
 * than Boolean.
 */
data class UserDynamicReplyItemEntity(
    val id: Int,
    val uid: Int,
    val nickname: String,
    val avatarSmall: String,
    val content: String,
    val createTime: String,
    val createDate: String,
    val likeNum: Int,
    val isSelf: Int,
    val isLike: Int,
    val answerInfo: UserReplyInfoEntity?,
) : Entity
