/*
 * Fetches a random room from the session's live room data source on the work pool, then hands the
 * page or the error message to the view.
 */
package com.albevo.sdk.app.ui.room.random

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.Logger
import app.live.base.AppContext

class LiveRandomRoomPresenter(private val view: LiveRandomRoomView) : MvpPresenter() {
    fun requestRandomRoom() {
        Logger.d(LOG_TAG,"start getRandomRoom")
        getWorkPool().submit { AppContext.getInstance().session.liveRoomDataSource.randomRoom }
            .onSuccess { model ->
                Logger.d(LOG_TAG,"getRandomRoom success")
                view.randomRoomResult(model) }
            .onError { e ->
                Logger.d(LOG_TAG,"getRandomRoom() = ${e.message}")
                // A null exception message becomes an empty string, which the activity reads as no
                // toast.
                e.printStackTrace(); view.randomRoomError(e.message ?: ""); return@onError false }
            .apply()
    }

    private val LOG_TAG = "LiveRandomRoomPresenter"
}
