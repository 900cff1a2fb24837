/*
 * Callbacks for the disguise list screen: pages, apply or remove outcomes, toast messages and load
 * errors.
 */
package com.albevo.sdk.app.ui.profile.decorate

import com.albevo.sdk.business.business.main.model.DisguisesModel

interface DecorateView {
    fun showList(list: DisguisesModel?, refresh: Boolean)
    fun showActionResult(url: String, action: Int)
    fun showToast(message: String?)
    fun onGetDataError(e: Throwable?)
}
