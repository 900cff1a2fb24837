package com.albevo.sdk.business.business.dynamic.model

/** 动态评论详情 */
data class DynamicCommentDetailModel(
    var id: Int = 0,
    var actionId: Int = 0,
    var uid: Int = 0,
    var isSelf : Boolean = false,
    var isLike: Int = 0,
    var content: String = "",
    var createTime: String = "",
    var createDate: String = "",
    var likeNum: String = "0",
    var answerNum: String = "0") {
}
