/*
 * Wraps a mutable likeList of DynamicLikeItemEntity with a lastId, defaulting to an empty list and
 * 0.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class DynamicLikeListEntity(
    val lastId: Int = 0,
    val likeList: ArrayList<DynamicLikeItemEntity> = arrayListOf(),
) : Entity
