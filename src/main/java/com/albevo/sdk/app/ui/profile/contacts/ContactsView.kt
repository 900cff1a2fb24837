/*
 * Callbacks the contacts presenter drives: list and search results, hiding loading after errors,
 * and single-row updates after follow changes.
 */
package com.albevo.sdk.app.ui.profile.contacts

import com.albevo.sdk.business.business.main.model.ContactsModel
import com.albevo.sdk.business.business.main.model.FansFollowModel

interface ContactsView {
    fun onListLoaded(page: ContactsModel,refresh: Boolean)
    fun onFirstPageLoaded(page: ContactsModel,firstPageLoad: Boolean)
    fun hideLoading()
    fun updateItem(model:FansFollowModel)
}
