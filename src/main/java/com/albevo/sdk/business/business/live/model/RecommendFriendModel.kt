/*
 * Holds profile text for one user entry; implementing MultiData lets it be passed wherever a
 * MultiData item is expected.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.widgets.recycler.item.MultiData

/**
 * Every field has a default, so it can be built with no arguments; age is the only numeric field,
 * and liveNum is a string.
 */
data class RecommendFriendModel(
    var uid: String = "",
    var avatarSmall: String = "",
    var nickname: String = "",
    var gender: String = "",
    var signature: String = "",
    var city: String = "",
    var birthday: String = "",
    var age: Int = 0,
    var detail: String = "",
    var bgColor: String = "",
    var liveNum: String = "",
    var label: String = "",
    var showPic: String = "",
    var backPic: String = ""
) : MultiData
