/*
 * Wraps a list of MatchUserRelationEntity records, empty by default.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class MatchUserRelationListEntity(
    val list: MutableList<MatchUserRelationEntity> = mutableListOf()
): Entity
