/*
 * Declares a beauty engine that prepare sets up for camera or non-camera input, then process turns
 * an input texture id plus per-frame parameters into an Int result. Effect modules are attached
 * and detached through addModule and removeModule, and nested listeners report model loading,
 * detected heads, gestures and gesture loss.
 */
package com.galravan.beauty.engine

import com.core.glcore.cv.FrameInfo
import com.galravan.beauty.model.RenderFrameParams
import com.galravan.beauty.engine.mask.FaceRect

interface BeautyEngine {


    /**
     * All three listeners default to null, so a caller may pass only the camera-mode flag.
     */
    fun prepare(
        isCameraMode: Boolean,
        onCVModelStatusListener: CvModelStatusListener? = null,
        deteGestureCallback: GestureDetectListener? = null,
        detectFaceCallback: FaceDetectListener? = null
    )

    fun process(
        inputTexture: Int,
        renderFrameParams: RenderFrameParams
    ): Int

    fun reset()

    /**
     * 释放
     */
    fun release()


    fun addModule(module: EffectModule)

    fun removeModule(module: EffectModule)


    interface CvModelStatusListener {
        fun onCvModelStatus(loadCvModelSuccess: Boolean)
    }

    interface FaceDetectListener {
        fun onDetectHead(info: FrameInfo?)
    }

    interface GestureDetectListener {
        fun onDetectGesture(type: String, detect: FaceRect)
        fun onGestureMiss()
    }

}
