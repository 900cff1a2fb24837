/*
 * Holds feed items as MultiModel. lastId and refreshTime have no defaults, so callers must pass
 * both, while hasMore defaults to false.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

data class DynamicListModel(
    var lastId: Int,

    var refreshTime: Long,

    var dynamicListItemModels: ArrayList<MultiModel> = arrayListOf<MultiModel>(),

    var hasMore: Boolean = false
) {
}
