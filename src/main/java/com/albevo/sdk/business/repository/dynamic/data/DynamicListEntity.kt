/*
 * Wraps a mutable actionList of DynamicListItemEntity with lastId and a Long refreshTime,
 * defaulting to empty and zero.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class DynamicListEntity(
    val lastId: Int = 0,
    val refreshTime: Long = 0L,
    val actionList: ArrayList<DynamicListItemEntity> = arrayListOf(),
) : Entity
