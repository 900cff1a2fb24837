package com.galravan.appbase.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.SurfaceHolder
import java.io.File

interface ICamera {

    annotation class ICameraNumber

    /**
     * Facing values passed to findCameraId and isCameraSupported.
     */
    companion object CameraFacing {
        const val FACING_BACK: Int = 0 // 后置
        const val FACING_FRONT: Int = 1 // 前置
        const val FACING_EXTERNAL: Int = 2 // 外部连接设备USB
    }



    interface ReleaseCallback{
        fun onRelease()
    }

    fun setContext(context: Context)
    fun setConfig(config: CameraConfig?)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray): Boolean

    fun hasCamera(context: Context): Boolean
    fun isCameraSupported(facing: Int): Boolean
    fun findCameraId(@ICameraNumber facing: Int): Int
    fun getCameraId(): Int
    fun getCameraFacing(): Int
    /**
     * Calculate display orientation
     *
     * This calculation is used for orienting the preview
     *
     * Note: This is not the same calculation as the camera rotation
     *
     * @param screenOrientationDegrees Screen orientation in degrees 此参数不是屏幕的(orientation角度)而是: 当前窗口顺时针旋转的角度。通常是 WindowManager.getDefaultDisplay().getRotation()
     * @return Number of degrees required to rotate preview
     */
    fun getDisplayOrientation(screenOrientationDegrees: Int): Int
    fun getSensorOrientation(isFacingFront: Boolean): Int

    /**
     * Returns a Boolean status from the implementation; a null callback is accepted.
     */
    fun setReleaseCallback(callback: ReleaseCallback?): Boolean
    fun setFocusArea(x: Int, y: Int)

    fun setPreviewSize(previewSize: Size)
    fun getPreviewSize(): Size?

    fun getCameraState(): Int
    fun open()
    fun takePicture(file: File, callback: CameraCallbacks.PictureCallback?)
    /**
     * Returns whether preview started; count is passed through unchanged to the implementation.
     */
    fun startPreview(holder: SurfaceHolder, callback: CameraCallbacks.PreviewCallback, count: Int): Boolean
    fun startPreview(surfaceTexture: SurfaceTexture,callback: CameraCallbacks.PreviewCallback,count: Int): Boolean
    fun stopPreview()
    /**
     * The callback defaults to null, so release can be called without waiting for completion.
     */
    fun release(callback: ReleaseCallback? = null)
}
