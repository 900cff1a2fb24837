/*
 * Callbacks the info presenter uses to deliver the loaded tabs or a load error.
 */
package com.albevo.sdk.app.ui.profile.decorate

import com.albevo.sdk.business.business.main.model.DisguiseTabsModel

interface DecorateInfoView {
    fun onModel(data: DisguiseTabsModel?)
    fun onGetDataError(e: Throwable?)
}
