/*
 * Groups a user's initial match settings, including sex, age group, hobby and in-progress
 * selections.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * No field has a default, so every value must be passed when constructing.
 */
data class UserMatchInitInfoEntity(
    val sex: List<String>,
    val province: String,
    val city: String,
    val ageGroup: List<String>,
    val hobby: MutableList<UserMatchSelectEntity>,
    val signature: String,
    val inProgress: UserMatchProgressSelectEntity
): Entity
