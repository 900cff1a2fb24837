/*
 * Central constants for resource codes and keys, asset JSON paths, resource and model names, MIME
 * strings, default weights, aspect ratios and SD/HD dimensions, plus one helper that fits a size
 * to a ratio. Most members are read-only vals, but skinAnalyzeName and intensityScale are public
 * vars that any caller can reassign, which changes the value every other reader sees.
 */
package com.talvetra.doki.config

import com.talvetra.doki.media.utils.AspectRatio
import android.util.Size

/**
 * 资源配置常量
 */
object ResourceConfig {
    // 合影
    const val groupPhotoCode: String = "0191"
    const val groupPhotoKey: String = "group_photo"
    const val groupPhotoSdKey = "group_photo_sd"

    // 网络数据路径
    val beautyFaceDataPath: String = "networkApi/beautyFaceData.json"
    val filterDataPath: String = "networkApi/filterData.json"
    val styleV2DataPath: String = "networkApi/styleV2Data.json"
    val effectDataPath: String = "networkApi/effectData.json"

    // UI资源名称
    val filterUiResource: String = "filter_ui"
    val styleUiResource: String = "style_ui"
    val beautyFaceUiResource: String = "beautyface_ui"
    val effectUiResource: String = "effect_ui"
    val modalName: String = "modal"

    // MIME类型
    val emptyString: String = ""
    val pngMimeType: String = "image/png"
    val mp4MimeType: String = "video/mp4"
    val gp3MimeType: String = "video/3gp"
    val jpgMimeType: String = "image/jpg"
    val jpegMimeType: String = "image/jpeg"

    val pushAppKey = "YOUR_APP_KEY"
    val miPushAppId = "YOUR_APP_ID"
    val scriptName = "script"
    val beautyFaceName = "beautyFace"
    val filterName = "filter"
    val makeupName = "makeup"
    val styleV2Name = "style_v2"
    val styleV2Key = "styleV2"
    val specialEffectsName = "specialEffects"
    val uiResourcesName = "uiResources"

    val beautifulName = "beautiful"
    val faceFinderName = "face_finder"
    val lightRoomFiltersName = "light_room_filters"
    val makeupTag = "makeup"
    val modelName = "model"
    val styleV2Tag = "style_v2"
    val effectName = "effect"
    val localMakeupName = "local_makeup"
    val localUiName = "localui"
    val localGuildName = "local_guild"
    val internalName = "internal"
    val scriptJsName = "script_js"
    val mmcvModelName = "mmcvModel"
    val imageSegmenterName = "imageSegmenterPrecise"
    val whiteningName = "whitening"
    val faceFeaturesName = "faceFeatures"
    val ageModelName = "android_ageV2"
    val genderModelName = "android_genderV2"
    val finderName = "finder"
    var skinAnalyzeName = "skinAnalyze"
    val rainbowName = "rainbow"
    val localEyeLidsName = "local_eye_lids"
    val facialRecognitionName = "FacialRecognition"

    // 默认预设
    val faceBlushPreset = "CXPreset.FaceBlush.Default"
    val moistenLipPreset = "CXPreset.MoistenLip.Default"
    val eyeSparklePreset = "CXPreset.EyeSparkle.Default"
    val lipsPreset = "CXPreset.Lips.OR01"
    val faceShadowsPreset = "CXPreset.FaceShadows.4"
    // 默认资源名称
    val internalResourceName: String = "Internal.Resource"
    val internalResourceConfigPath: String = "configInternalResource.json"
    // 元数据路径
    val metadataPath: String = "metadata.json"
    val modelDirPath: String = "model/"
    /**
     * Object properties initialize top to bottom, so modelDirPath must stay above these derived
     * paths; for example, mmcvModelDirPath resolves to "model/mmcvModel/".
     */
    val mmcvModelDirPath: String = modelDirPath + "mmcvModel/"
    val ageModelDirPath: String = modelDirPath + "android_ageV2/"
    val genderModelDirPath: String = modelDirPath + "android_genderV2/"
    val faceFeaturesDirPath: String = modelDirPath + "faceFeatures/"
    val imageSegmenterDirPath: String = modelDirPath + "imageSegmenterPrecise/"
    val bodyLandmarkDirPath: String = modelDirPath + "bodyLandmark/"

    // 默认值
    val defaultName: String = "default"
    val activityMessageName: String = "activity_message"
    val successName: String = "success"
    val beautyFaceWeight: Float = 0.5f
    val filterWeight: Float = 0.5f
    val makeupWeight: Float = 0.5f
    val styleWeight: Float = 0.5f
    val effectWeight: Float = 0.5f
    val uiWeight: Float = 0.7f
    // 宽高比
    val ratio4To3: AspectRatio = AspectRatio.of(4, 3)
    val ratio16To9: AspectRatio = AspectRatio.of(16, 9)
    val ratioSquare: AspectRatio = AspectRatio.of(1, 1)
    val ratioSquareAlt: AspectRatio = AspectRatio.of(1, 1)
    val faceCountMax: Int = 40
    val faceCountMin: Int = 15
    /**
     * defaultRatio points at the same instance as ratio4To3, so it must be declared after
     * ratio4To3.
     */
    val defaultRatio: AspectRatio = ratio4To3
    /**
     * Evaluates to 0.05, a 5 percent strength written as a fraction.
     */
    val smoothStrength = 5f / 100f
    /**
     * Mutable scale factor that starts at 2.0; any caller may change it at runtime.
     */
    var intensityScale = 2.0f
    val timeoutMs = 3000
    val spreadRadius = 25f
    val channelId = "YOUR_CHANNEL_ID"
    val sdWidth = 720
    val sdHeight = 720
    val sdSize = 720
    val hdWidth = 1080
    val hdHeight = 1080
    val hdSize = 1080

    val segmenterThreshold = 0.8f

    /**
     * 计算适合的尺寸
     */
    fun computeFittedSize(width: Int, height: Int, aspectRatio: AspectRatio): Size {
        // Keeps the shorter side and recomputes the longer one as the shorter side times
        // aspectRatio.toFloat(). Equal sides do not count as landscape and take the else branch,
        // so the width is kept and the height is recomputed.
        return if (width > height) {
            // toInt() drops any fraction, so a toFloat() of 1.5 with height 720 gives width 1080.
            // Shifting left then right by 4 leaves any result below 134,217,728 unchanged and
            // sign-extends bit 27 above that.
            val fittedWidth = ((height * aspectRatio.toFloat()).toInt()) shl 4 shr 4
            Size(fittedWidth, height)
        } else {
            // Same fit for portrait or square input: width 1000 with a toFloat() of 1.25 yields
            // height 1250.
            val fittedHeight = ((width * aspectRatio.toFloat()).toInt()) shl 4 shr 4
            Size(width, fittedHeight)
        }
    }
}
