/*
 * Holds one page of RecommendEntity items with last_id and page strings, all defaulting to empty.
 */
package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class RecommendListEntity(
    val last_id: String = "",
    val page: String = "",
    val list: MutableList<RecommendEntity> = mutableListOf(),
) : Entity
