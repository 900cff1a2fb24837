/*
 * Holds one page of dynamic comments with its lastId and hasMore flag. As a data class it derives
 * equals, hashCode and copy from these three mutable properties, all of which have defaults.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

/**
 * 动态评论列表数据模型
 */
data class DynamicCommentListModel(
    var lastId: Int = 0,
    var commentList: ArrayList<MultiModel> = ArrayList(),
    var hasMore: Boolean = false
){
    /**
     * Output is labelled DynamicCommentListModel and prints every entry of commentList, so long
     * pages give long strings.
     */
    override fun toString(): String {
        return "DynamicCommentListModel(lastId=$lastId, commentList=$commentList, hasMore=$hasMore)"
    }
}
