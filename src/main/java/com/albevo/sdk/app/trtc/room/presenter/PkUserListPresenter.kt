/*
 * Fetches the PK user list and sends PK invites through the live-room data source, reporting to a
 * PkUserListView. A list failure passes the raw Throwable to onGetDataError. An invite failure
 * becomes a message, with the network error string used when none is present. A successful invite
 * echoes the invited uid back.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContext

class PkUserListPresenter(private var view: PkUserListView) : MvpPresenter() {
    fun loadUserList() {
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.getPkUserList()
        }.onSuccess {
            view.showUsers(it)
        }.onError {
            if (isDebug()) it.printStackTrace()
            view.onGetDataError(it)
            false
        }.apply()
    }

    fun invite(invitedUid: Int, type: Int) {
        workPool.submit {
            app.live.base.AppContext.getInstance().session.liveRoomDataSource.invitePk(invitedUid, type)
        }.onSuccess {
            view.onInviteSent(invitedUid)
        }.onError {
            if (isDebug()) it.printStackTrace()
            val msg: String = it.message ?: AppContext.getApp().getString(R.string.network_error)
            view.showMessage(msg)
            false
        }.apply()
    }
}
