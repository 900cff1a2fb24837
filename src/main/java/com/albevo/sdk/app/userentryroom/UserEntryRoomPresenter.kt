/*
 * Runs the room status lookup on the presenter's work pool and passes the loaded model, or the
 * error's message, to the view.
 */
package com.albevo.sdk.app.userentryroom

import app.live.base.AppContext
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Looks up the room a user is in through the room data source and reports it to the screen.
 */
class UserEntryRoomPresenter(private val view: UserEntryRoomActionView) : MvpPresenter() {

    fun loadUserRoomInfo(userId: String, isFollow: Int, isCommunity: Int) {
        workPool.submit { AppContext.getInstance().session.liveRoomDataSource.getUserRoomStatus(userId, isFollow, isCommunity) }
            .onSuccess { view.onUserFollowEntryRoomInfo(it) }
            .onError {
                // A throwable without a message reaches the view as null.
                view.onUserFollowEntryRoomInfoError(it.message)
                false
            }
            .apply()
    }
}
