/*
 * Holds one page of PersonalDynamicItemEntity items together with a lastId value, as an Entity.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * Both fields have defaults, so omitting them gives lastId 0 and an empty list.
 */
data class PersonalDynamicListEntity(
    val lastId: Int = 0,
    val actionList: List<PersonalDynamicItemEntity> = ArrayList()
) : Entity
