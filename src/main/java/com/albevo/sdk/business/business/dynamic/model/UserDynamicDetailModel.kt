/*
 * Groups a dynamic's author info, its action details and its list of likes, which starts empty.
 */
package com.albevo.sdk.business.business.dynamic.model

data class UserDynamicDetailModel(
    var userInfo: UserDynamicUserInfoModel = UserDynamicUserInfoModel(),
    var actionInfo: DynamicActionInfo = DynamicActionInfo(),
    var likeInfo: ArrayList<LikeInfo> = arrayListOf()
)
