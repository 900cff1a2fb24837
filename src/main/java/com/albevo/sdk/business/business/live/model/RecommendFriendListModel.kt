/*
 * Serializable holder of a MultiModel list with lastId and page strings; the list defaults to an
 * empty ArrayList.
 */
package com.albevo.sdk.business.business.live.model

import com.albevo.sdk.widgets.recycler.item.MultiModel
import java.io.Serializable

/**
 * Serializing this object also serializes each list element, so every MultiModel added must itself
 * be Serializable at runtime.
 */
data class RecommendFriendListModel(
    var lastId: String = "",
    var page: String = "",
    var list: MutableList<MultiModel> = ArrayList()
) : Serializable
