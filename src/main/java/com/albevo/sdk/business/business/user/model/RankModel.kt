/*
 * One user's rank entry with avatar, gender, grade strings and a count, all mutable.
 */
package com.albevo.sdk.business.business.user.model

data class RankModel(
    var uid: String? = null,
    var avatarSmall: String? = null,
    var nickName: String? = null,
    var gender: Int = 0,
    var grades: List<String>? = null,
    var count:Int = 0,
)
