/*
 * Holds a matched user's profile fields as strings defaulting to empty; only age is declared
 * nullable.
 */
package com.albevo.sdk.business.repository.match.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class MatchUserInfoEntity(
    val avatar: String = "",
    val gender: String = "",
    val age: String? = "",
    val city: String = "",
    val match_degree: String = ""
):Entity
