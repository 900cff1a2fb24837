/*
 * Holds a total and a list of FansFollowModel entries; paging fields sit in the body, outside
 * equals, hashCode and copy.
 */
package com.albevo.sdk.business.business.main.model

import app.music.base.BaseConfig

data class ContactsModel(

    val total: Int = 0,

    val data: List<FansFollowModel> = listOf()

) : BaseConfig() {
    var currentPage: Int = 0
    var lastId: String? = null
    var hasMore: Boolean = false

    fun hasMore(): Boolean = hasMore
}
