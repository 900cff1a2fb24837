/*
 * Kotlin object that serves only as a namespace for two empty marker interfaces.
 */
package com.galravan.appbase.camera

/**
 * Callbacks an ICamera reports a taken picture and preview frames through.
 */
object CameraCallbacks {
    interface PictureCallback

    interface PreviewCallback
}
