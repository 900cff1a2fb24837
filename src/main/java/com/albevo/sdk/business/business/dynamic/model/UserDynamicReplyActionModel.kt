/*
 * Has the same fields and defaults as UserDynamicCommentActionModel, but is keyed by replyId
 * instead of commentId.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicReplyActionModel(
    var replyId: Int = 0,
    var type: Int = 3,
    var isLike: Int = 0,
    var nickname: String = ""
)
