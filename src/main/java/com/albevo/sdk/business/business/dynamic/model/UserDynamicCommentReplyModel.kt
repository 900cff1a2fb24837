/*
 * Carries the action, comment and answer ids for a reply, plus the replied comment's type and the
 * reply text.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicCommentReplyModel(
    var actionId : Int = 0,
    var commentId : Int = 0,
    var answerId : Int = 0,
    var type : Int = 0, /*回复的评论Type */
    var content : String = "" /* 回复内容 */
)
