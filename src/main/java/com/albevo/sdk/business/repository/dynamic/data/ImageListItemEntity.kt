/*
 * Describes one image by its url, width and height, which default to empty or zero.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class ImageListItemEntity(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
) : Entity
