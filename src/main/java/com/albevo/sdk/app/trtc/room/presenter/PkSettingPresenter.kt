/*
 * Loads and saves the PK settings through the live-room data source and reports each result to a
 * PkSettingView. Both calls follow the same chain: the data-source call in submit yields the value
 * for onSuccess. On failure, the error message goes to the matching error callback, or the network
 * error string when the message is null. loadSettings hands the loaded DetailModel to
 * onSettingsLoaded, while saveSettings only signals completion.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext

class PkSettingPresenter(private var view: PkSettingView) : MvpPresenter() {
    fun loadSettings() {
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.pkSettings
        }.onSuccess {
            view.onSettingsLoaded(it)
        }.onError {
            if (isDebug()) it.printStackTrace()
            val msg: String = it.message ?: AppContext.getApp().getString(R.string.network_error)
            view.onLoadError(msg)
            false
        }.apply()
    }

    /**
     * Both flags (2 allows, 1 refuses) are sent unchanged; no range check is done here.
     */
    fun saveSettings(allowRandom: Int, allowFriend: Int) {
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.savePkSetting(allowRandom, allowFriend)
        }.onSuccess {
            view.onSettingsSaved()
        }.onError {
            if (isDebug()) it.printStackTrace()
            val msg: String = it.message ?: AppContext.getApp().getString(R.string.network_error)
            view.onSaveError(msg)
            false
        }.apply()
    }
}
