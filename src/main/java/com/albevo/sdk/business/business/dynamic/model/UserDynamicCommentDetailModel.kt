/*
 * Pairs a commenter's user info with that comment's details, both starting as default instances.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicCommentDetailModel(
    var userInfo: CommentUserInfo = CommentUserInfo(),
    var actionInfo: DynamicCommentDetailModel = DynamicCommentDetailModel()
)
