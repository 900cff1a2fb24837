/*
 * Describes each entry held in DynamicLikeListEntity.likeList; every field has a default, with
 * grade starting as an empty list.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class DynamicLikeItemEntity(
    val id: Int = 0,
    val uid: Int = 0,
    val nickname: String = "",
    val avatarSmall: String = "",
    val grade: List<UserGradeInfoEntity> = arrayListOf(),
) : Entity
