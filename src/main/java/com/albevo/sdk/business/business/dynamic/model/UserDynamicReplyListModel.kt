/*
 * Bundles MultiModel entries with lastId and hasMore; answerList has no default, so callers must
 * always supply it.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

data class UserDynamicReplyListModel(
    var lastId: Int = 0,
    var answerList:List<MultiModel>,
    var hasMore: Boolean = false
)
