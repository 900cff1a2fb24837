/*
 * Callbacks for a paged like list, with the refresh flag passed through, or a load failure.
 */
package com.albevo.sdk.app.dynamic.presenter

import com.albevo.sdk.business.business.dynamic.model.DynamicLikeListModel

interface UserLikeListInfoView {
    fun showList(list: DynamicLikeListModel, refresh: Boolean)
    fun onLikeListError(message: String?)
}
