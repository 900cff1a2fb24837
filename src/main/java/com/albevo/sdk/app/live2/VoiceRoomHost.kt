/*
 * Contract for an object that can leave the voice room if needed and may return a
 * LiveMinimizeView.
 */
package com.albevo.sdk.app.live2

import com.albevo.sdk.app.widget.minimize.LiveMinimizeView

interface VoiceRoomHost {
    fun exitVoiceRoomIfNeed()
    fun getMinimizeView(): LiveMinimizeView?
}
