/*
 * Pairs a DynamicCommentUserInfoEntity with a DynamicCommentDetailEntity in one Entity, and
 * neither field can be null.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class UserDynamicCommentDetailEntity(
    val userInfo: DynamicCommentUserInfoEntity,
    val actionInfo: DynamicCommentDetailEntity
) : Entity
