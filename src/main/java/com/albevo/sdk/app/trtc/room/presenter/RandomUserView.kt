package com.albevo.sdk.app.trtc.room.presenter

/**
 * Callbacks for the random match screen; onStartMatch also signals a successful cancel.
 */
interface RandomUserView {
    fun onStartMatch()
    fun onInvited(position: Int)
    fun onInviteError(e: Throwable?)
    fun onCancelError(msg: String)
}
