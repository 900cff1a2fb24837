/*
 * Pairs a name with an integer position, as an Entity.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class UserMatchSelectEntity(
    val name: String,
    val position: Int
) : Entity
