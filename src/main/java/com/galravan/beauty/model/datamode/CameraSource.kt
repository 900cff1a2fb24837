/*
 * Sealed base exposing camera facing and rotation, which only subclasses in this package and
 * module can implement.
 */
package com.galravan.beauty.model.datamode

sealed class CameraSource {
    abstract val isFrontCamera: Boolean
    abstract val rotation: Int

    companion object {
        @JvmStatic
        fun initialize() {}
    }
}
