/*
 * Bundles the ids, like state and counts of one reply operation. Only isRefresh is read-only.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDetailReplyOperatorModel(
    val isRefresh: Boolean = false,
    var commentId: Int = 0,
    var replyId: Int = 0,
    var type: Int = 0,
    var likeNum: String = "0",
    var likeStatus: Int = 0,
    var commentNum: Int = 0,
    var replyContent: String = "",
)
