/*
 * A mutable icon resource and title pair that implements MultiData, with zero and empty defaults.
 */
package com.albevo.sdk.business.business.main.model

import com.albevo.sdk.widgets.recycler.item.MultiData

data class LiveActionModel(
    var iconRes: Int = 0,
    var title: String = ""
) : MultiData
