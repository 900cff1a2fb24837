/*
 * Callbacks for showing one user's paged dynamic list, or a load failure whose message may be
 * null.
 */
package com.albevo.sdk.app.dynamic.contract

import com.albevo.sdk.business.business.dynamic.model.PersonalDynamicListModel

interface PersonalDynamicInfoView {
    fun onPersonalDynamicError(message: String?)
    fun showPersonalList(list: PersonalDynamicListModel, refresh: Boolean)
}
