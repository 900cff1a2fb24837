/*
 * Holds a dynamic's like and comment counts as strings: likeNum defaults to "0", while commentNum
 * defaults to empty.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicOperatorModel(
    var actId: Int = 0,
    var type: Int = 0,
    var likeNum: String = "0",
    var likeStatus: Int = 0,
    var commentNum: String = ""
)
