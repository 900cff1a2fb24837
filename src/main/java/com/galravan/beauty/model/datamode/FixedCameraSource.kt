/*
 * Camera source whose facing and rotation are fixed at construction; isFrontFacing returns the
 * same value as isFrontCamera.
 */
package com.galravan.beauty.model.datamode

internal class FixedCameraSource(
    private val frontCamera: Boolean,
    override val rotation: Int
) : CameraSource() {

    override val isFrontCamera: Boolean
        get() = frontCamera

    fun isFrontFacing() = frontCamera
}
