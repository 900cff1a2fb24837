/*
 * Holds a page of like entries as MultiModel items, alongside lastId and hasMore.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

data class DynamicLikeListModel(
    var lastId: Int = 0,

    var likeList: ArrayList<MultiModel> = arrayListOf(),

    var hasMore: Boolean = false
)
