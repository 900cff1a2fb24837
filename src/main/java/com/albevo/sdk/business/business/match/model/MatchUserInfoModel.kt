/*
 * Holds a matched user's display fields, all strings defaulting to empty, as a Serializable value.
 */
package com.albevo.sdk.business.business.match.model

import java.io.Serializable

data class MatchUserInfoModel(
    val avatar: String = "",
    val gender: String = "",
    val age: String = "",
    val city: String = "",
    val match_degree: String = ""
) : Serializable
