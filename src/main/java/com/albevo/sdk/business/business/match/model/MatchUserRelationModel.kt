/*
 * Links two user ids with a Long time; every field defaults to zero.
 */
package com.albevo.sdk.business.business.match.model

import java.io.Serializable

data class MatchUserRelationModel(
    val uid: Int = 0,
    val toUid: Int = 0,
    val time: Long = 0L
) : Serializable
