package com.albevo.sdk.app.trtc.room.presenter

/**
 * Callbacks for the random match screen.
 */
interface RandomUserView {
    fun onMatchCancelled()
    fun onInvited(invitedUid: Int)
    fun onInviteError(e: Throwable?)
    fun onCancelError(msg: String)
}
