/*
 * Callbacks for the PK user list and invites; list errors arrive as a Throwable.
 */
package com.albevo.sdk.app.trtc.room.presenter

import com.albevo.sdk.business.business.live.model.LivePkUserListModel

interface PkUserListView {
    fun showMessage(msg: String)
    fun showUsers(model: LivePkUserListModel?)

    fun onInviteSent(invitedUid: Int)

    fun onGetDataError(throwable: Throwable?)
}
