/*
 * Holds a name, a position and a mutable selected flag as a MultiData entry.
 */
package com.albevo.sdk.business.business.match.model

import com.albevo.sdk.widgets.recycler.item.MultiData

data class UserMatchSelectModel(
    var name: String = "",
    var position: Int = 0,
    var selected: Boolean = false
) : MultiData
