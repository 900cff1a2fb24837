/*
 * Pairs an Int uid with an avatarSmall string as an Entity, both defaulted when absent.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class DynamicLikeInfoItemEntity(
    val uid: Int = 0,
    val avatarSmall: String = "",
) : Entity
