/*
 * Holds one user's match-progress choices of sex, province, city, age group, hobby and signature,
 * plus age_group_ch and hobby_ch, as an Entity.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class UserMatchProgressSelectEntity(
    val sex: Int,
    val province: String,
    val city: String,
    val ageGroup: Int,
    val hobby: String,
    val signature: String,
    val age_group_ch: String,
    val hobby_ch: String
) : Entity
