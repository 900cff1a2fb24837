/*
 * Holds an image count and the images as MultiModel items; num is not derived from img.
 */
package com.albevo.sdk.business.business.dynamic.model

import com.albevo.sdk.widgets.recycler.item.MultiModel

data class ImageListModel(
        var num: Int = 0,
        var img: ArrayList<MultiModel> = arrayListOf()
) {

}
