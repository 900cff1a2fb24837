/*
 * Success and error callbacks for loading and saving PK settings.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.business.business.live.model.DetailModel

interface PkSettingView {
    fun onSaveError(msg: String)

    fun onSettingsSaved()

    fun onLoadError(msg: String)

    fun onSettingsLoaded(settings: DetailModel)
}
