/*
 * Carries one user's action state on a dynamic item. The like and comment counts are strings that
 * default to "0", so callers must parse them before doing arithmetic.
 */
package com.albevo.sdk.business.business.dynamic.model

/**
 * 动态动作数据模型
 */
data class DynamicActionInfo(
    var uid: String = "",
    var isSelf: Boolean = false,
    //是否点赞
    var isLike: Int = 0,
    var content: String = "",
    var createTime: String = "",
    var createDate: String = "",
    var likeNum: String = "0",
    var commentNum: String = "0",
    var img: ImageListModel? = ImageListModel()
){
    /**
     * The output is labelled DynamicDetailActionModel rather than the class name.
     */
    override fun toString(): String {
        return "DynamicDetailActionModel(uid=$uid, isSelf=$isSelf, isLike=$isLike, content=$content, createTime=$createTime, createDate=$createDate, likeNum=$likeNum, commentNum=$commentNum, img=$img)"
    }
}
