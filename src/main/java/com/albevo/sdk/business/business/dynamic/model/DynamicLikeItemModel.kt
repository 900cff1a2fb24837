/*
 * Holds one like-list entry with an id, a uid, a nickname, a small avatar and grade models. It
 * implements MultiData so it can serve as recycler item data.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.business.business.main.model.GradeModel
import com.albevo.sdk.widgets.recycler.item.MultiData

data class DynamicLikeItemModel(
    var id: Int = 0,
    var uid: Int = 0,
    var nickname: String = "",
    var avatarSmall: String = "",
    var grade: MutableList<GradeModel> = mutableListOf()
) : MultiData
