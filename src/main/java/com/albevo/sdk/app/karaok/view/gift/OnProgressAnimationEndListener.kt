/*
 * Callback raised when FreeGiftView's ring progress run finishes.
 */
package com.albevo.sdk.app.karaok.view.gift

interface OnProgressAnimationEndListener {
    fun onAnimationEnd()
}
