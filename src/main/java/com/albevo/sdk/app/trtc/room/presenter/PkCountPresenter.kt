/*
 * Loads the PK status through the live-room data source and passes it to the view as an Int. On
 * failure the exception message is shown, or the network error string when the message is null.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext

class PkCountPresenter(private var view: PkCountView) : MvpPresenter() {
    fun loadPkStatus() {
        getWorkPool().submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.pkStatus
        }.onSuccess {
            view.showPkStatus(it as Int)
        }.onError {
            if (isDebug()) it.printStackTrace()
            val msg: String = if (it.message != null) it.message
                ?: "" else AppContext.getApp().getString(R.string.network_error)
            view.showError(msg)
            false
        }.apply()
    }
}
