package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiData

/** 动态评论列表每个item */
data class DynamicCommentItemModel(
    var id: Int = 0,
    var uid: Int = 0,
    var isSelf : Boolean = false,
    var isLike: Int = 0,
    var nickname: String = "",
    var avatarSmall: String = "",
    var content: String = "",
    var createTime: String = "",
    var createDate: String = "",
    var likeNum: Int = 0,
    var answerNum: Int = 0
) : MultiData {
}
