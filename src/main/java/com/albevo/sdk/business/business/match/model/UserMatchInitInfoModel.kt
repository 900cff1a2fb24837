/*
 * Groups match settings: sex is a mutable string list, age groups and hobbies are MultiModel
 * lists, and province, city and signature are strings. inProgress nests a separate selection model
 * that starts with its own defaults.
 */
package com.albevo.sdk.business.business.match.model

import com.albevo.sdk.widgets.recycler.item.MultiModel
import java.io.Serializable

data class UserMatchInitInfoModel(
    var sex: MutableList<String> = mutableListOf(),
    var province: String = "",
    var city: String = "",
    var ageGroup: List<MultiModel> = mutableListOf(),
    var hobby: List<MultiModel> = mutableListOf(),
    var signature: String = "",

    // 进行中的Model
    var inProgress: UserMatchProgressSelectModel = UserMatchProgressSelectModel()
) : Serializable
