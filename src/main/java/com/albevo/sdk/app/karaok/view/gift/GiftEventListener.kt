/*
 * Callback for a gift event, given an int code and an error message.
 */
package com.albevo.sdk.app.karaok.view.gift

interface GiftEventListener {
    fun onGiftEvent(event: Int, errMsg: String)
}
