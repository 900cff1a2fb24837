/*
 * Starts and cancels random PK matching through the live-room data source and reports to a
 * RandomUserView. startMatch uses the same invitePk call as the user-list invite and on success
 * passes back the uid it was given; its errors reach the view as the raw Throwable. cancelMatch
 * turns a failure into a message, using the network error string when it is null.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext

class RandomInvitePresenter(private var view: RandomUserView) : MvpPresenter() {
    fun cancelMatch(mode: Int) {
        getWorkPool().submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.cancelPkMatch(mode)
        }.onSuccess {
            view.onMatchCancelled()
        }.onError {
            if (isDebug()) it.printStackTrace()
            val msg: String = it.message ?: AppContext.getApp().getString(R.string.network_error)
            view.onCancelError(msg)
            false
        }.apply()
    }
    fun startMatch(invitedUid: Int, type: Int) {
        getWorkPool().submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.invitePk(invitedUid, type)
        }.onSuccess {
            view.onInvited(invitedUid)
        }.onError {
            if (isDebug()) it.printStackTrace()
            view.onInviteError(it)
            false
        }.apply()
    }
}
