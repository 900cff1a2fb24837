/*
 * Lets an effect module register and unregister OverlayTag listeners.
 */
package com.galravan.beauty.engine

import app.marker.OverlayTag

interface EffectModule {

    fun addListener(listener: OverlayTag)

    fun removeListener(listener: OverlayTag)
}
