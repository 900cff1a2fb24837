/*
 * Single-callback interface; the loaded model arrives untyped, as Any?.
 */
package com.galravan.beauty.engine.mask

/**
 * Handed to FaceMaskModule.loadFaceMask with the face mask file to load; gets the loaded mask, or
 * null when the file could not be loaded.
 */
interface FaceMaskCallback {
    fun onLoaded(model: Any?)
}
