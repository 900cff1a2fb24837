package com.albevo.sdk.app.trtc.room.presenter

/**
 * Callbacks for the PK status request.
 */
interface PkCountView {
    fun showPkStatus(status: Int)

    fun showError(msg: String)
}
