package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

/**
 * 评论回复接口结果
 */
data class DynamicCommentDetailEntity(
    val id: Int,
    val actionId: Int,
    val uid: Int,
    val isSelf: Int, // 是否是用户发布的回复 0-否 1-是
    val isLike: Int, // 当前用户是否点赞 0-否 1-是
    val content: String, // 评论内容
    val createTime: String, // 创建时间
    val createDate: String, // 日期描述
    val likeNum: String,
    val answerNum: String,
) : Entity
