package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

import java.util.ArrayList

/**
 * 评论列表接口结果
 */
data class DynamicCommentListEntity(
        val lastId: Int = 0,
        val commentList: ArrayList<DynamicCommentItemEntity> = arrayListOf()
) : Entity
