/*
 * Camera source with settable facing and rotation, which start as not front-facing and zero.
 */
package com.galravan.beauty.model.datamode

internal class MutableCameraSource : CameraSource() {
    var frontCamera: Boolean = false

    override val isFrontCamera: Boolean
        get() = frontCamera

    override var rotation: Int = 0
}
