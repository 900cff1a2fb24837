/*
 * Holds an image's URL with its width and height, both defaulting to zero.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiData
import java.io.Serializable

data class ImageListItemModel(var url: String = "", var width: Int = 0, var height: Int = 0) : MultiData,
    Serializable {
}
