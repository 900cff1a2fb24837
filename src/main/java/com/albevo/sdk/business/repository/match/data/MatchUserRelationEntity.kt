/*
 * Records a relation between uid and touid with a time, all defaulting to zero.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class MatchUserRelationEntity(
    val uid: Int = 0,
    val touid: Int = 0,
    val time: Long = 0
):Entity
