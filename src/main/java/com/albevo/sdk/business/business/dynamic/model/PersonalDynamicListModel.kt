/*
 * Carries a page of MultiModel entries with a lastId and a hasMore flag, and defaults to an empty
 * list.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

data class PersonalDynamicListModel(
    var lastId: Int = 0,
    var actionList: List<MultiModel> = mutableListOf(),
    var hasMore: Boolean = false,
)
