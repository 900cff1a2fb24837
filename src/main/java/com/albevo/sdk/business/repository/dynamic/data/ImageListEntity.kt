/*
 * Pairs a count, num, with the img list of images; both default to zero or empty.
 */
package com.albevo.sdk.business.repository.dynamic.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class ImageListEntity(
    val num: Int = 0,
    val img: ArrayList<ImageListItemEntity> = ArrayList(),
) : Entity
