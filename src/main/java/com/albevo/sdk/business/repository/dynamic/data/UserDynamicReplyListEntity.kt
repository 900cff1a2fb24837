/*
 * Holds one page of UserDynamicReplyItemEntity entries together with a lastId value, as an Entity.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * lastId defaults to 0, but answerList has no default and must always be given.
 */
data class UserDynamicReplyListEntity(
    val lastId: Int = 0,
    val answerList: ArrayList<UserDynamicReplyItemEntity>
) : Entity
