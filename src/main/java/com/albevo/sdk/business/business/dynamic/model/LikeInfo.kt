/*
 * Pairs a liking user's numeric uid with a small avatar; these default to zero and empty.
 */
package com.albevo.sdk.business.business.dynamic.model

data class LikeInfo(
    var uid: Int = 0,
    var avatarSmall: String = ""
){
    override fun toString(): String {
        return "DynamicLikeInfoItemModel(uid=$uid, avatarSmall=$avatarSmall)"
    }
}
