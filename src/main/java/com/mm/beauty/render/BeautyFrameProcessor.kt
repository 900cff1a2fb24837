/*
 * Applies beauty processing to camera frames once onResult has supplied an existing model file and
 * parameter file, and can attach facerig output. onResult stores the two paths and clears the
 * loaded flag, and processFrame loads the model lazily on its next call. Each processFrame call
 * works out a processing rotation and a restore rotation from the camera source and the operator
 * rotation. It then fills the reused FrameData and ParamsHolder, runs VideoProcessor.ProcessFrame
 * into a fresh FrameInfo and returns that FrameInfo. The helper objects are created once and
 * shared by all calls, so each call overwrites what the previous call set.
 */
package com.mm.beauty.render

import android.os.Build
import app.loader.LoadTag
import app.loader.ResultListener
import app.predicates.PredicateRegistry
import com.core.glcore.cv.FrameData
import com.core.glcore.cv.FrameInfo
import com.core.glcore.cv.ParamsHolder
import com.core.glcore.util.FacerigHelper
import com.galravan.beauty.model.RenderFrameParams
import com.galravan.beauty.model.datamode.CameraSource
import com.galravan.beauty.model.datamode.MutableCameraSource
import com.mm.beauty.runtime.CosmosIniter
import com.welnotec.beauty.BeautyProcessor
import com.welnotec.beauty.BeautyWarpParams
import com.welnotec.videoprocessor.VideoProcessor
import java.io.File
import java.nio.ByteBuffer

/**
 * 美颜SDK库-帧处理器
 * 加载美颜模型后，对每帧数据进行美颜处理，并在启用时附加facerig数据。
 * @see RenderFrameParams
 */
class BeautyFrameProcessor : LoadTag, ResultListener {

    /**
     * Each of these is created lazily on first access and then reused for every frame.
     */
    private val videoProcessor: VideoProcessor by lazy { VideoProcessor() }
    private val paramsInfo: ParamsHolder by lazy { ParamsHolder(1) }
    private val frameInfo: FrameData by lazy { FrameData() }
    private val beautyProcessor by lazy { BeautyProcessor() }
    private val beautyParams by lazy { BeautyWarpParams() }
    /**
     * This is public, and each facerig pass sets only its rotate degree, restore degree and flip,
     * so any other settings stay as they were last left.
     */
    val facerigParams: ParamsHolder by lazy { ParamsHolder(1) }
    private val facerigFrame: FrameData by lazy { FrameData() }


    @Volatile
    private var modelPath: String? = null

    @Volatile
    private var paramsPath: String? = null

    @Volatile
    private var modelLoaded = false

    /**
     * 美颜强度
     */
    var beautyLevel = 0f

    override
    /**
     * Expects the model file at index 0 and the parameter file at index 1. A null array, fewer
     * than two entries or a missing file leaves the earlier paths and the loaded flag untouched.
     */
    fun onResult(paths: Array<out String>?) {
        paths ?: return
        if (paths.size < 2) {
            return
        }
        val modelFile = paths[0]
        val paramsFile = paths[1]
        //文件不存在时不进行赋值操作。
        if (!File(modelFile).exists() || !File(paramsFile).exists()) {
            return
        }

        modelPath = modelFile
        paramsPath = paramsFile
        // Clearing the flag makes the next processFrame call load the new pair.
        modelLoaded = false
    }

    /**
     * 帧处理
     * @param renderFrameParams 用于美颜加载的基础帧数据。
     * 其中包含camera 相关信息，可影响美颜效果，所以请提供准确。
     * @param operatorRotation 代表帧图像被旋转角度
     * @param expressionSwitch 是否开启表情识别处理
     * @return 处理后的帧数据，未开启美颜或模型未加载时为null
     */
    fun processFrame(
        renderFrameParams: RenderFrameParams,
        operatorRotation: Int,
        expressionSwitch: Boolean
    ): FrameInfo? {
        //判断是否处理美颜数据
        if (PredicateRegistry.stringPredicate?.apply("mm_inner_beau") != true) {
            // A null registry and a predicate that rejects the key both end here with null.
            return null
        }

        // 加载模型
        if (!modelLoaded && modelPath != null && paramsPath != null)
            // Runs again on every frame while LoadModel returns false, so a failed load is retried
            // rather than remembered.
            modelLoaded = videoProcessor.LoadModel(paramsPath, modelPath)
        if (!modelLoaded)
            return null

        // This local frameInfo is new on each call and is the value returned, while the reused
        // FrameData field is reached as this.frameInfo.
        val frameInfo = FrameInfo()
        val cameraSource: CameraSource = renderFrameParams.sourceDataMode

        var rotation: Int
        var restoreRotation: Int
        if (cameraSource is MutableCameraSource) {
            val useFrontCamera: Boolean = cameraSource.isFrontCamera
            // The original value is read before this is cleared. Every later isFrontCamera read in
            // this call, including isFlipedShow and frontCamera, therefore sees false for this source
            // type.
            cameraSource.frontCamera = false //美颜内屏蔽镜像方法，自行处理镜像效果
            if (useFrontCamera) {
                rotation = operatorRotation
                restoreRotation = cameraSource.rotation
            } else {
                // For a non-front camera a nonzero operator rotation is reversed, so 90 becomes
                // 270, while 0 stays 0.
                if (operatorRotation == 0) {
                    rotation = operatorRotation
                } else {
                    rotation = 360 - operatorRotation
                }
                restoreRotation = renderFrameParams.sourceDataMode.rotation
            }
        } else {
            // For other source types an operator rotation of 0 keeps the camera's own rotation,
            // and any other value gives 270 minus it, so 90 gives 180.
            if (operatorRotation == 0) {
                rotation = cameraSource.rotation
                restoreRotation = cameraSource.rotation
            } else {
                rotation = 270 - operatorRotation
                restoreRotation = renderFrameParams.sourceDataMode.rotation
            }
        }
        frameInfo.apply {
            width = renderFrameParams.sourceDataWidth
            height = renderFrameParams.sourceDataHeight
            frameWidth = restoreRotation
            this.rotation = rotation
            frameData = renderFrameParams.frameData
            frontCamera = cameraSource.isFrontCamera
        }


        this.frameInfo.format = renderFrameParams.dataFormat
        this.frameInfo.width = renderFrameParams.sourceDataWidth
        this.frameInfo.height = renderFrameParams.sourceDataHeight
        // ByteBuffer.wrap(...).array() returns the same array it wrapped, so dataPtr refers to the
        // caller's frame bytes without a copy.
        this.frameInfo.dataPtr = ByteBuffer.wrap(renderFrameParams.frameData).array()
        this.frameInfo.dataLength = renderFrameParams.frameData.size
        // 行字节数取决于数据格式
        this.frameInfo.step = when (renderFrameParams.dataFormat) {
            // Row stride is three bytes per pixel for formats 24 and 25, four for 4 and 5, and one
            // for 17, 18 and any other code, so a width of 720 in format 4 gives 2880.
            24,
            25 -> renderFrameParams.sourceDataWidth * 3

            4,
            5 -> renderFrameParams.sourceDataWidth * 4

            17,
            18 -> renderFrameParams.sourceDataWidth

            else -> renderFrameParams.sourceDataWidth
        }

        //每帧传入的参数，用到的参数都需要重新设定，不可使用旧数据。
        paramsInfo.setRotateDegree(rotation)
        paramsInfo.setVideoPoseEstimationType(1)


        paramsInfo.setRestoreDegree(restoreRotation)
        paramsInfo.setFlipedShow(cameraSource.isFrontCamera) //是否要镜像
        paramsInfo.setAsynchronousFaceDetect(true)
        paramsInfo.setBeautySwitch(false) //美颜开关，是否开启磨皮美白等
        paramsInfo.setSkinSwitch(true) //美型开关，是否开启脸型调整
        paramsInfo.setWarpType(9)
        paramsInfo.setWarpLevel1(beautyLevel)
        paramsInfo.setWarpLevel2(0f)
        paramsInfo.setFaceAlignmentVersion(2)
        paramsInfo.setUseNpd(false) //高性能版和混合版需要设为false
        paramsInfo.setExpressionSwitch(expressionSwitch) //如果需要表情识别需要设为true
        paramsInfo.setEyeClassifySwitch(false) //如果需要眼睛识别需要设为true
        paramsInfo.setFov(45.0) //如果需要3D人脸需要设置Fov
        paramsInfo.setZFar(2000.0)
        paramsInfo.setZNear(0.01)
        paramsInfo.setFaceWarpGradualSwitch(false) //是否开启渐变调节模式

        // Below Android N these three extra settings are applied on every frame, on top of the
        // settings above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //兼容处理
            paramsInfo.setNpdAccelerate(true)
            paramsInfo.setVideoProcessorFrameSkip(2)
            paramsInfo.faceParams.frame_interval_ = 10
        }

        //处理美颜数据，传入帧数据和参数，结果写入最后一个参数中
        videoProcessor.ProcessFrame(this.frameInfo.mmFrame, paramsInfo.videoParams, frameInfo.videoInfo)
        frameInfo.buildFaceData(9)

        // Runs only when both checks pass, and otherwise facerigData on the returned FrameInfo is
        // not set here.
        if (CosmosIniter.isFacerigEnabled() && FacerigHelper.isUseFacerig()) {
            facerigParams.setRotateDegree(rotation)
            facerigParams.setRestoreDegree(restoreRotation)
            facerigParams.setFlipedShow(cameraSource.isFrontCamera)
            // The facerig frame always uses format 17 and a step equal to the width, whatever
            // dataFormat the input has, and it uses the same rotation values as the main pass.
            facerigFrame.format = 17
            facerigFrame.width = renderFrameParams.sourceDataWidth
            facerigFrame.height = renderFrameParams.sourceDataHeight
            facerigFrame.dataPtr = renderFrameParams.frameData
            facerigFrame.dataLength = renderFrameParams.frameData.size
            facerigFrame.step = renderFrameParams.sourceDataWidth
            val result = FacerigHelper.process(facerigFrame, facerigParams)
            frameInfo.facerigData = result
        }
        // Reached only when the predicate passed and the model is loaded.
        return frameInfo
    }

}
