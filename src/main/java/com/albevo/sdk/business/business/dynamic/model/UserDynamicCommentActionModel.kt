/*
 * Holds a comment's id, type, like flag and nickname, each with a default value.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicCommentActionModel(
    var commentId: Int = 0,
    var type: Int = 3,
    var isLike: Int = 0,
    var nickname: String = ""
)
