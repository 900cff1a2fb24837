package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 评论列表接口结果: 单条评论
 */
data class DynamicCommentItemEntity(
    val id: Int = 0,
    val uid: Int = 0,
    var isSelf: Int = 0, // 是否用户发布的评论
    var isLike: Int = 0, // 是否点赞过 0-未点赞 1-点赞
    val nickname: String = "",
    val avatarSmall: String = "",
    val content: String = "",
    val createTime: String = "",
    val createDate: String = "",
    val likeNum: Int = 0,
    val answerNum: Int = 0,
) : Entity
