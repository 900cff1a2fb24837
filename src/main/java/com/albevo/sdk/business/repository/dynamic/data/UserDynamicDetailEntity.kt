/*
 * Bundles user info, action info and an optional list of like entries into one Entity.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * Only likeInfo is nullable, so readers must handle a null list as well as an empty one.
 */
data class UserDynamicDetailEntity(
    val userInfo: UserDynamicUserInfoEntity,
    val actionInfo: DynamicDetailActionEntity,
    val likeInfo: List<DynamicLikeInfoItemEntity>?
) : Entity
