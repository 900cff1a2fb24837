/*
 * Listener for camera open success, or failure with a nullable code and message.
 */
package com.galravan.appbase

interface CameraCallback {
    fun onOpened()
    fun onError(code: Int?, message: String?)
}
