/*
 * Keeps per-face beauty settings for a camera pipeline in two concurrent maps: one for faces in
 * recent frames and a cache that keeps settings after a face is lost. onFrameInfo drives it on
 * each frame. If no faces are reported, it drops them. If the face count changes, it rebuilds
 * detectedFaces from tracking data and merges cached settings back in. It then fills the shared
 * warpParams with landmarks, Euler angles and per-face warp levels. Setters scale a UI value by a
 * BeautyRatio factor and write it into every map holding the key. Makeup requested before any face
 * is cached waits in pendingLayers until a frame with faces arrives.
 */
package com.talvetra.doki.beauty2

import android.text.TextUtils
import com.core.glcore.cv.FrameInfo
import com.talvetra.doki.media.entity.BeautyFaceID
import com.talvetra.doki.media.entity.BeautyRatio
import com.talvetra.doki.media.entity.FaceBeautyParams
import com.talvetra.doki.media.entity.FaceParameter
import com.talvetra.doki.media.entity.MakeUp
import com.talvetra.doki.media.entity.MakeupLayer
import com.welnotec.SingleFaceInfo
import com.welnotec.beauty.BeautyWarpInfo
import com.welnotec.beauty.BeautyWarpParams
import com.welnotec.beauty.XCameraWarpLevelParams
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The private constructor leaves instance as the only way to get this class, so every caller edits
 * the same maps, pending makeup and warpParams.
 */
class BeautyFaceManager private constructor() {

    /**
     * Faces from recent frames, keyed by a String. syncDetectedFaces and mergeCachedFace rebuild
     * it, clearFaces and clearAll empty it, and buildWarpParams, hasErrorFace and the public
     * getters read it.
     */
    private var detectedFaces: ConcurrentHashMap<String, FaceParameter> =
        ConcurrentHashMap<String, FaceParameter>()

    /**
     * Unlike detectedFaces, this map survives clearFaces and is emptied only by clearAll.
     * mergeCachedFace copies its entry back onto a freshly detected face, so settings come back
     * when a face reappears.
     */
    private var cacheFaces: ConcurrentHashMap<String, FaceParameter> =
        ConcurrentHashMap<String, FaceParameter>()

    /**
     * Holds makeup layers requested while cacheFaces is empty. onFrameInfo hands them to
     * applySelfMakeup and then clears the list. This is safe because applyMakeup copies the
     * elements with addAll before the clear.
     */
    private val pendingLayers = CopyOnWriteArrayList<MakeupLayer>()

    /**
     * The slider value stored with pendingLayers. It is passed on together with them and reset to
     * 0 once they are used or cleared.
     */
    private var layerProgress: Int = 0

    /**
     * The face count of the last processed frame. onFrameInfo resyncs faces only when a frame's
     * count differs from it, and clearFaces sets it back to 0 so the next frame with faces always
     * triggers a resync.
     */
    var faceCount: Int = 0

    var warpInfo: BeautyWarpInfo = BeautyWarpInfo()

    /**
     * One object reused on every frame. buildWarpParams overwrites its scalars and allocates new
     * per-face arrays, so readers always see the values of the latest frame that had faces.
     */
    val warpParams: BeautyWarpParams = BeautyWarpParams()

    companion object {
        // The map key under which mergeCachedFace files the local user's face in both maps.
        // applyBeauty, applySelfMakeup and clearMakeup all target this key.
        private var userIdKey: String = "USER_ID"

        // Kotlin initialises the nested Holder object on first access, so the single
        // BeautyFaceManager is built lazily the first time instance is read.
        @JvmStatic
        val instance: BeautyFaceManager = Holder.beautyFaceManager

        fun getUserIdKey(): String = userIdKey
        private object Holder {
            val beautyFaceManager = BeautyFaceManager()
        }

    }

    /**
     * Writes level × DERMABRASION_RATIO into skin_smooth for the face in each map that has the id.
     * An id found in neither map is ignored, and no entry is created. For example, a slider value
     * of 40 arrives as level 0.4, and 0.4 × ratio is stored.
     */
    private fun applySkinSmooth(id: String, level: Float) {
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.skin_smooth = level * BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.skin_smooth = level * BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO
        }
    }

    /**
     * Same pattern as applySkinSmooth for skin_whitening. A slider value of 100 stores exactly
     * WHITENING_RATIO.
     */
    private fun applySkinWhitening(id: String, level: Float) {
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.skin_whitening = level * BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.skin_whitening = level * BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO
        }
    }

    /**
     * Stores level × MANDIBLE_RATIO in mm_thin_face_ for the THIN_FACE option. The two maps are
     * updated independently, so a face present in only one of them still changes.
     */
    private fun applyJawThin(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.mm_thin_face_ = level * BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.mm_thin_face_ = level * BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO
        }
    }

    /**
     * Scales level by SHORTEN_FACE_RATIO into short_face_. applyBeautyItem passes value / 100, so
     * 25 becomes 0.25 × ratio.
     */
    private fun applyShortenFace(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.short_face_ = level * BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.short_face_ = level * BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO
        }
    }

    /**
     * FACE_WIDTH values land in face_width_, scaled by FACE_LIFT_RATIO.
     */
    private fun applyFaceLift(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.face_width_ = level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.face_width_ = level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO
        }
    }

    /**
     * NOSE_LIFT arrives already doubled by applyBeautyItem, so a value of 50 gives level 1.0 and
     * stores NOSE_HEIGHT_RATIO itself.
     */
    private fun applyNoseLift(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nose_lift_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nose_lift_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO
        }
    }

    /**
     * Stores the doubled NOSE_SIZE level × NOSE_SIZE_RATIO in nose_size_. A value of 25 gives 0.5
     * × ratio.
     */
    private fun applyNoseSize(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nose_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nose_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO
        }
    }

    /**
     * NOSE_TIP_SIZE maps to nose_tip_size_ through NOSE_POINT_RATIO, with the level doubled
     * upstream.
     */
    private fun applyNoseTip(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nose_tip_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nose_tip_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO
        }
    }

    /**
     * NOSE_RIDGE_WIDTH maps to nose_ridge_width_ through NOSE_BRIDGE_RATIO, with the level doubled
     * upstream.
     */
    private fun applyNoseBridge(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nose_ridge_width_ =
                level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nose_ridge_width_ =
                level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO
        }
    }

    /**
     * Stores the doubled NOSE_WIDTH level × NOSE_WIDTH_RATIO in nose_width_.
     */
    private fun applyNoseWidth(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nose_width_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nose_width_ = level * BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO
        }
    }

    /**
     * JAW_SHAPE writes chin_width_ through FACE_CUT_RATIO. The level is doubled upstream, so 100
     * gives 2 × ratio.
     */
    private fun applyFaceCut(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.chin_width_ = (level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO)
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.chin_width_ = (level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO)
        }
    }

    /**
     * CHIN_LENGTH writes chin_length_ through CHIN_RATIO, with the level doubled upstream.
     */
    private fun applyChinLength(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.chin_length_ = level * BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.chin_length_ = level * BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO
        }
    }

    /**
     * FOREHEAD writes forehead_ud_ through FOREHEAD_RATIO, with the level doubled upstream.
     */
    private fun applyForehead(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.forehead_ud_ = level * BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.forehead_ud_ = level * BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO
        }
    }

    /**
     * Stores EYE_SPARKLE as level × EYE_SPARKLE_RATIO in eyeSparkle. The level is not doubled.
     */
    private fun applyEyeSparkle(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eyeSparkle = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eyeSparkle = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO
        }
    }

    /**
     * SKIN_SMOOTHING_EYES is stored in eyesAreaAmount through EYE_BAG_RATIO.
     */
    private fun applyEyeBags(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eyesAreaAmount = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eyesAreaAmount = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO
        }
    }

    /**
     * SKIN_SMOOTHING_EYES_LIDS is stored in eye_lids through EYES_LIDS.
     */
    private fun applyEyeLids(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eye_lids = level * BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eye_lids = level * BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS
        }
    }

    /**
     * BIG_EYE is stored in eye_size_. buildWarpParams zeroes eye_size_ on the object it hands to
     * the warp when no face is flagged as an error.
     */
    private fun applyBigEyes(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eye_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eye_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO
        }
    }

    /**
     * EYE_HEIGHT is stored in eyeHeight through EYE_HEIGHT_RATIO. The level is not doubled.
     */
    private fun applyEyeHeight(userId: String, level: Float) {
        ensureFace(userId)
        if (detectedFaces.containsKey(userId)) {
            detectedFaces[userId]!!.xCameraWarpLevelParams.eyeHeight = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO
        }
        if (cacheFaces.containsKey(userId)) {
            cacheFaces[userId]!!.xCameraWarpLevelParams.eyeHeight = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO
        }
    }

    /**
     * EYE_TILT is stored in eye_tilt_ratio_ through EYE_ANGLE_RATIO, with the level doubled
     * upstream.
     */
    private fun applyEyeTilt(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eye_tilt_ratio_ = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eye_tilt_ratio_ = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO
        }
    }

    /**
     * EYE_DISTANCE is stored in eye_distance_ through EYE_DISTANCE_RATIO, with the level doubled
     * upstream.
     */
    private fun applyEyeDistance(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.eye_distance_ = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.eye_distance_ = level * BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO
        }
    }

    /**
     * FACE_ILLUMINATION is stored in faceIllumination through its ratio.
     */
    private fun applyFaceIllumination(id: String, level: Float) {
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.faceIllumination = level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.faceIllumination = level * BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO
        }
    }

    /**
     * TEETH_WHITEN is stored in teeth_whiten through TEETH_WHITEN_RATIO. The level is not doubled.
     */
    private fun applyTeethWhiten(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.teeth_whiten =
                level * BeautyRatio.BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.teeth_whiten =
                level * BeautyRatio.BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO
        }
    }

    /**
     * MOUTH_SIZE is stored in lip_size_ through LIP_SIZE_RATIO, with the level doubled upstream.
     */
    private fun applyLipSize(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.lip_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.lip_size_ = level * BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO
        }
    }

    /**
     * LIP_THICKNESS is stored in lip_thickness_ through LIP_THICKNESS_RATIO, with the level
     * doubled upstream.
     */
    private fun applyLipThickness(id: String, level: Float) {
        ensureFace(id)
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.lip_thickness_ =
                level * BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.lip_thickness_ =
                level * BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO
        }
    }

    /**
     * NASOLABIAL_FOLDS is stored in nasolabialFoldsAmount through its ratio.
     */
    private fun applyNasolabialFolds(id: String, level: Float) {
        if (detectedFaces.containsKey(id)) {
            detectedFaces[id]!!.xCameraWarpLevelParams.nasolabialFoldsAmount =
                level * BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO
        }
        if (cacheFaces.containsKey(id)) {
            cacheFaces[id]!!.xCameraWarpLevelParams.nasolabialFoldsAmount =
                level * BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO
        }
    }

    /**
     * Undoes the scaling of applySkinSmooth by dividing by DERMABRASION_RATIO. Unlike the other
     * level getters, it reads detectedFaces, and it returns 0 when the id is absent there.
     */
    private fun getSkinSmoothLevel(id: String): Float {
        if (detectedFaces.containsKey(id)) {
            return detectedFaces[id]!!.xCameraWarpLevelParams.skin_smooth / BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO
        }
        return 0f
    }

    /**
     * Returns skin_whitening / WHITENING_RATIO from cacheFaces, or 0 when the id is not cached. A
     * stored 0.4 × ratio reads back as 0.4.
     */
    private fun getSkinWhiteningLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.skin_whitening / BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO
        }
        return 0f
    }

    /**
     * Reverses applyJawThin from the cached face. It gives 0 when the face is missing.
     */
    private fun getJawThinLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.mm_thin_face_ / BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO
        }
        return 0f
    }

    /**
     * Reverses applyShortenFace from the cached face. It gives 0 when the face is missing.
     */
    private fun getShortenFaceLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.short_face_ / BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO
        }
        return 0f
    }

    /**
     * Reverses applyFaceLift from the cached face. It gives 0 when the face is missing.
     */
    private fun getFaceLiftLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.face_width_ / BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO
        }
        return 0f
    }

    /**
     * Reverses applyFaceIllumination from the cached face. It gives 0 when the face is missing.
     */
    private fun getFaceIlluminationLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.faceIllumination / BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO
        }
        return 0f
    }

    /**
     * Returns the doubled level as stored, not value / 100. After a NOSE_LIFT value of 50 it reads
     * 1.0.
     */
    private fun getNoseHeightLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nose_lift_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled nose-size level, so a value of 25 reads 0.5.
     */
    private fun getNoseSizeLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nose_size_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled nose-tip level from cacheFaces.
     */
    private fun getNoseTipLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nose_tip_size_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled nose-bridge level from cacheFaces.
     */
    private fun getNoseBridgeLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nose_ridge_width_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled nose-width level from cacheFaces.
     */
    private fun getNoseWidthLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nose_width_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled JAW_SHAPE level, so a value of 100 reads 2.0.
     */
    private fun getFaceCutLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.chin_width_ / BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled chin level from cacheFaces.
     */
    private fun getChinLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.chin_length_ / BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled forehead level from cacheFaces.
     */
    private fun getForeheadLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.forehead_ud_ / BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO
        }
        return 0f
    }

    /**
     * Reads back the eye-bag level without doubling.
     */
    private fun getEyeBagLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.eyesAreaAmount / BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO
        }
        return 0f
    }

    /**
     * Reads back the eye-lid level without doubling.
     */
    private fun getEyeLidsLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.eye_lids / BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS
        }
        return 0f
    }

    /**
     * Reads eye_size_ from the cached params. The zeroing in buildWarpParams applies only to the
     * object returned by cloneParams, so the value read here is the one that was set.
     */
    private fun getBigEyesLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.eye_size_ / BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO
        }
        return 0f
    }

    /**
     * Reads back the eye-height level without doubling.
     */
    private fun getEyeHeightLevel(userId: String): Float {
        if (cacheFaces.containsKey(userId)) {
            return cacheFaces[userId]!!.xCameraWarpLevelParams.eyeHeight / BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled eye-tilt level.
     */
    private fun getEyeAngleLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.eye_tilt_ratio_ / BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled eye-distance level.
     */
    private fun getEyeDistanceLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.eye_distance_ / BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled mouth-size level.
     */
    private fun getLipSizeLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.lip_size_ / BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO
        }
        return 0f
    }

    /**
     * Reads back the doubled lip-thickness level.
     */
    private fun getLipThicknessLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.lip_thickness_ / BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO
        }
        return 0f
    }

    /**
     * Reads back the nasolabial-folds level without doubling.
     */
    private fun getNasolabialFoldsLevel(id: String): Float {
        if (cacheFaces.containsKey(id)) {
            return cacheFaces[id]!!.xCameraWarpLevelParams.nasolabialFoldsAmount / BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO
        }
        return 0f
    }

    /**
     * Turns a slider value into a level and sends it to the setter matching id. Skin, eye sparkle,
     * big eye, eye height, eye bags, lids, thin face, shorten, width, teeth and illumination use
     * value / 100, so 50 becomes 0.5. Jaw, chin, forehead, eye tilt and distance, and all nose and
     * lip options use value / 100 × 2, so 50 becomes 1.0. An id matching no branch does nothing.
     */
    private fun applyBeautyItem(id: String, userId: String, value: Int) {
        if (id == BeautyFaceID.SKIN) {
            applySkinSmooth(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.SKIN_COLOR) {
            applySkinWhitening(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.NASOLABIAL_FOLDS) {
            applyNasolabialFolds(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.THIN_FACE) {
            applyJawThin(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.JAW_SHAPE) {
            applyFaceCut(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.CHIN_LENGTH) {
            applyChinLength(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.FOREHEAD) {
            applyForehead(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.SHORTEN_FACE) {
            applyShortenFace(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.FACE_WIDTH) {
            applyFaceLift(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.EYE_SPARKLE) {
            applyEyeSparkle(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.BIG_EYE) {
            applyBigEyes(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.EYE_HEIGHT) {
            applyEyeHeight(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.EYE_TILT) {
            applyEyeTilt(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.EYE_DISTANCE) {
            applyEyeDistance(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES) {
            applyEyeBags(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES_LIDS) {
            applyEyeLids(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.NOSE_LIFT) {
            applyNoseLift(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.NOSE_SIZE) {
            applyNoseSize(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.NOSE_WIDTH) {
            applyNoseWidth(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.NOSE_RIDGE_WIDTH) {
            applyNoseBridge(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.NOSE_TIP_SIZE) {
            applyNoseTip(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.LIP_THICKNESS) {
            applyLipThickness(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.MOUTH_SIZE) {
            applyLipSize(userId, (value.toFloat() / 100) * 2)
        } else if (id == BeautyFaceID.TEETH_WHITEN) {
            applyTeethWhiten(userId, (value.toFloat() / 100))
        } else if (id == BeautyFaceID.FACE_ILLUMINATION) {
            applyFaceIllumination(userId, (value.toFloat() / 100))
        }
    }

    private fun ensureFace(id: String) {

    }


    /**
     * Returns the key of the first entry whose faceID equals trackId, or an empty String when none
     * matches. The order follows ConcurrentHashMap iteration. mergeCachedFace treats the empty
     * result as "not found".
     */
    private fun findUserIdByTrackId(trackId: Int): String {
        var key = ""
        for ((faceKey, face) in detectedFaces) {
            if (face.faceID == trackId) {
                key = faceKey
                break
            } else continue
        }
        return key
    }

    /**
     * Looks up a face in detectedFaces by tracking id. When none matches, the new FaceParameter it
     * returns is not put into the map, so anything buildWarpParams sets on it lasts only for that
     * call.
     */
    private fun findOrCreateFace(trackId: Int): FaceParameter {

        // the last matching face wins
        val entry = detectedFaces.values.lastOrNull { it.faceID == trackId } ?: return FaceParameter()
        return entry
    }

    /**
     * Builds one FaceParameter per tracked face, with preview size, clip-space vertices and
     * normalised landmarks. An already known face, matched by faceID, keeps its object and
     * settings and gets only fresh geometry. A new face gets a random UUID as its userId. The
     * result then replaces the contents of detectedFaces.
     */
    private fun syncDetectedFaces(mmcvInfo: FrameInfo) {

        // Only reached from onFrameInfo after videoInfo has been checked as non-null for this
        // frame.
        val faceInfos = mmcvInfo.videoInfo.facesinfo_

        val length: Int = faceInfos.size

        // Sized to the number of faces, since there is at most one entry per face.
        val newDetectedFaces = HashMap<String, FaceParameter>(faceInfos.size)


        for (faceInfo in faceInfos) {

            val previewParam = FaceParameter()

            previewParam.apply {
                landMark104 = faceInfo.landmarks_104_
                landMark137 = faceInfo.landmarks_137_
                eulerAngles = faceInfo.euler_angles_
                faceID = faceInfo.tracking_id_
                detectTime = System.currentTimeMillis()
                // The finder colour is set only when the frame holds more than one face. A single
                // face gets an empty value.
                finderColor = if (length > 1) "#FFFFFF" else ""
                // Width and height swap on frameWidth. If it is not a multiple of 90, or it is a
                // multiple of 180, width and height keep their order. Otherwise the two
                // swap. Examples: 0 and 180 keep the order, 90 and 270 swap, 45 keeps the order.
                previewWidth =
                    if (mmcvInfo.frameWidth % 90 != 0 || mmcvInfo.frameWidth % 180 == 0) mmcvInfo.width else mmcvInfo.height
                previewHeight =
                    if (mmcvInfo.frameWidth % 90 != 0 || mmcvInfo.frameWidth % 180 == 0) mmcvInfo.height else mmcvInfo.width
                // The 104-point landmarks are required here and throw if the tracker leaves them
                // null. The 137-point set is optional and is checked below.
                pointVertexCoord104 =
                    FaceLandmarks.toClipCoords(
                        landMark104!!,
                        previewWidth,
                        previewHeight,
                        pointVertexCoord104
                    )
            }

            if (previewParam.landMark137 != null) {
                previewParam.pointVertexCoord137 =
                    FaceLandmarks.toClipCoords(
                        previewParam.landMark137!!,
                        previewParam.previewWidth,
                        previewParam.previewHeight,
                        previewParam.pointVertexCoord137
                    )
                previewParam.pointLandMark137 = FaceLandmarks.normalizeLandmarks(previewParam.landMark137!!,
                    previewParam.previewWidth,
                    previewParam.previewHeight,
                    previewParam.pointLandMark137)
            }

            previewParam.pointLandMark104 = FaceLandmarks.normalizeLandmarks(previewParam.landMark104!!,
                previewParam.previewWidth,
                previewParam.previewHeight,
                previewParam.pointLandMark104)

            // Matching on faceID lets a face that keeps its tracking id across frames keep its
            // settings, key and makeup.
            val existingEntry: Map.Entry<String, FaceParameter>? = detectedFaces.entries.find { it.value.faceID == previewParam.faceID }

            if(existingEntry != null) {
                existingEntry.value.apply {
                    landMark104 = previewParam.landMark104
                    landMark137 = previewParam.landMark137
                    eulerAngles = previewParam.eulerAngles
                    previewWidth = previewParam.previewWidth
                    previewHeight = previewParam.previewHeight
                    // The finder colour is refreshed only until detection completes. After that,
                    // mergeCachedFace's result keeps its colour.
                    if (!isFaceDetectComplete) {
                        finderColor = previewParam.finderColor
                    }
                }
                newDetectedFaces[existingEntry.key] = existingEntry.value
            } else {
                // The UUID is only a temporary key. mergeCachedFace later moves the face under
                // getUserIdKey().
                val userId = UUID.randomUUID().toString()
                previewParam.userId = userId
                newDetectedFaces[userId] = previewParam
            }
        }

        // The map is cleared before refilling, so faces that are no longer tracked drop out on
        // this resync.
        detectedFaces.clear()

        newDetectedFaces.forEach {
            detectedFaces[getUserIdKey()] = it.value
        }

        newDetectedFaces.clear()
    }

    /**
     * Fills the shared warpParams for the current frame and returns it, or returns null when there
     * are no faces. Each face index i in facesinfo_ lines up with index i in all three per-face
     * arrays.
     */
    private fun buildWarpParams(mmcvInfo: FrameInfo): BeautyWarpParams? {


        // If there are no faces or the list is null, the function returns before touching
        // warpParams, so it keeps the previous frame's contents.
        val faceInfos = mmcvInfo.videoInfo.facesinfo_?.takeIf { it.isNotEmpty() } ?: return null

        var outWidth = mmcvInfo.width
        var outHeight = mmcvInfo.height
        warpParams.apply {
            // image_width_ and image_height_ are set before the swap below, so they keep the
            // frame's own order, while the landmark coordinates use the swapped size.
            image_width_ = outWidth
            image_height_ = outHeight
            is_stable_ = false
            multifaces_switch_ = true
            fliped_show_ = mmcvInfo.frontCamera
            warp_type_ = 10
            restore_degree_ = mmcvInfo.frameWidth
            rotate_degree_ = mmcvInfo.rotation
            face_warp_gradual_switch_ = true
            // New arrays are allocated every frame, so a face count of 3 gives three slots, each
            // filled in the loop.
            warp_level_group_ = arrayOfNulls<XCameraWarpLevelParams>(faceInfos.size)
            landmarks104_ = arrayOfNulls(faceInfos.size)
            euler_angle_ = arrayOfNulls(faceInfos.size)
            // The same rotation rule as in syncDetectedFaces, read from restore_degree_, which has
            // just been set to frameWidth. For example, 90 swaps width and height while 180 leaves
            // them.
            if (restore_degree_ % 90 == 0 && restore_degree_ % 180 != 0) {
                val swap = outWidth
                outWidth = outHeight
                outHeight = swap
            }

            for ((index, info) in faceInfos.withIndex()) {
                val faceParam = findOrCreateFace(info.tracking_id_).apply {
                    this.landMark104 = info.landmarks_104_
                    landMark137 = info.landmarks_137_
                    eulerAngles = info.euler_angles_
                    faceBoundArray = info.face_rect_
                    pointVertexCoord104 = FaceLandmarks.toClipCoords(
                        this.landMark104!!,
                        outWidth,
                        outHeight,
                        pointVertexCoord104
                    )
                    if (this.landMark137 != null) {
                        pointVertexCoord137 = FaceLandmarks.toClipCoords(
                            this.landMark137!!,
                            outWidth,
                            outHeight,
                            pointVertexCoord137
                        )
                        pointLandMark137 = FaceLandmarks.normalizeLandmarks(
                            this.landMark137!!,
                            outWidth,
                            outHeight,
                            pointLandMark137
                        )
                    }
                    pointLandMark104 = FaceLandmarks.normalizeLandmarks(
                        this.landMark104!!,
                        outWidth,
                        outHeight,
                        pointLandMark104
                    )
                    // The face's previous smoothed landmarks are passed back in with the new ones,
                    // so smoothing carries across frames only for faces actually stored in
                    // detectedFaces.
                    faceWarpLandMark104 =
                        FaceLandmarks.smoothLandmarks(info.landmarks_104_, faceWarpLandMark104)
                }

                // The warp gets the smoothed landmarks, while the Euler angles below come straight
                // from the tracker.
                warpParams.landmarks104_[index] = faceParam.faceWarpLandMark104

                warpParams.euler_angle_[index] = info.euler_angles_

                if (hasErrorFace()) {
                    // This takes the detected face at the same position as the camera face, or
                    // this face's own params when detectedFaces has no entry at that position.
                    warpParams.warp_level_group_[index] = getDetectedFaces().elementAtOrNull(index)?.xCameraWarpLevelParams
                        ?: faceParam.xCameraWarpLevelParams
                } else {
                    // eye_size_ is set to 0 on the object returned by cloneParams rather than on
                    // faceParam's own params. This keeps the stored BIG_EYE value for later reads.
                    warpParams.warp_level_group_[index] =
                        faceParam.xCameraWarpLevelParams.cloneParams().apply {
                            eye_size_ = 0f
                        }
                }
            }
        }
        // refreshWarpParams ignores this return value, so callers read the result through the
        // warpParams property.
        return warpParams
    }

    /**
     * Always targets the local user's key, so every beauty setting goes to the face filed under
     * getUserIdKey().
     */
    fun applyBeauty(id: String, value: Int) {
        applyBeautyItem(id, getUserIdKey(), value)
    }

    /**
     * Replaces the makeup layers of the face with userId and stores value / 100 as strength, so 80
     * becomes 0.8. An empty layer list is ignored. Only the cached face also records the first
     * layer in its layers map under userId.
     */
    fun applyMakeup(userId: String, layerList: List<MakeupLayer>, value: Int) {

        if (layerList.isEmpty()) {
            return
        }

        // With no cached face yet, the request is kept for onFrameInfo. A newer request overwrites
        // an older one, so only the last one made before faces arrive is applied.
        if (cacheFaces.isEmpty()) {
            pendingLayers.clear()
            pendingLayers.addAll(layerList)
            layerProgress = value
            return
        }

        if (cacheFaces.containsKey(userId)) {
            val makeUp = cacheFaces[userId]!!.makeUp
            makeUp.layersList.clear()
            makeUp.layersList.addAll(layerList)
            makeUp.layers.put(userId, layerList[0])
            makeUp.value = (value.toFloat() / 100)
        }
        if (detectedFaces.containsKey(userId) && detectedFaces[userId] != null) {
            val makeUp = detectedFaces[userId]!!.makeUp
            makeUp.layersList.clear()
            makeUp.layersList.addAll(layerList)
            makeUp.value = (value.toFloat() / 100)
        }
    }

    /**
     * Sends the layers to the local user's face under getUserIdKey().
     */
    fun applySelfMakeup(layerList: List<MakeupLayer>, value: Int) {
        applyMakeup(getUserIdKey(), layerList, value)
    }

    /**
     * Assigns the same params object to the face in both maps, skipping faces flagged isHide. Both
     * maps then hold one shared instance, so a later setter call changes it for both.
     */
    fun applyFaceParams(params: FaceBeautyParams, userId: String) {
        if(detectedFaces.containsKey(userId)) {
            detectedFaces.get(userId)?.let {
                if(!it.isHide) {
                    it.xCameraWarpLevelParams = params
                }
            }
        }

        if(cacheFaces.containsKey(userId)) {
            cacheFaces.get(userId)?.let {
                if(!it.isHide) {
                    it.xCameraWarpLevelParams = params
                }
            }
        }
    }

    /**
     * Sets age and gender on each non-hidden face stored under userId. Hidden faces keep their old
     * values.
     */
    fun applyAgeGender(age: Int, gender: Int, userId: String) {

        if(detectedFaces.containsKey(userId)) {
            detectedFaces.get(userId)?.let {
                if(!it.isHide) {
                    it.apply {
                        this.age = age
                        this.gender = gender
                    }
                }
            }
        }
        if(cacheFaces.containsKey(userId)) {
            cacheFaces.get(userId)?.let {
                if(!it.isHide) {
                    it.apply {
                        this.age = age
                        this.gender = gender
                    }
                }
            }
        }
    }

    /**
     * Unlike applyMakeup, this swaps in a whole MakeUp object, and the same instance is shared by
     * both maps. Hidden faces are left as they are.
     */
    fun applyMakeUp(params: MakeUp, userId: String) {

        if(detectedFaces.containsKey(userId)) {
            detectedFaces.get(userId)?.let {
                if(!it.isHide) {
                    detectedFaces.get(userId)?.makeUp = params
                }
            }
        }
        if(cacheFaces.containsKey(userId)) {
            cacheFaces.get(userId)?.let {
                if(!it.isHide) {
                    cacheFaces.get(userId)?.makeUp = params
                }
            }
        }
    }



    /**
     * Handles one frame in this order: drop faces on an empty frame, resync and merge on a change
     * in face count, rebuild warpParams, then apply any pending makeup. A frame with no videoInfo
     * stops after the clear. A frame with zero faces carries on, but buildWarpParams returns null
     * for it.
     */
    fun onFrameInfo(mmcvInfo: FrameInfo) {

        if(mmcvInfo.videoInfo == null || mmcvInfo.faceCount == 0) {
            // clearFaces also sets faceCount to 0, so the next frame with faces differs from it
            // and triggers a resync.
            clearFaces()
            if (mmcvInfo.videoInfo == null) return
        }

        // Frames with an unchanged count skip the resync. buildWarpParams still matches faces by
        // tracking id on each of those frames.
        if(faceCount != mmcvInfo.faceCount) {
            syncDetectedFaces(mmcvInfo)
            // The merge has to follow the sync, because mergeCachedFace finds faces through the
            // tracking ids just written into detectedFaces.
            mergeCachedFaces(mmcvInfo)
            faceCount = mmcvInfo.faceCount
        }

        refreshWarpParams(mmcvInfo)

        // Pending makeup is applied only once a face is present, so applyMakeup can reach the
        // cache and detected entries that the merge just created.
        if (mmcvInfo.faceCount > 0 && detectedFaces.size > 0 && pendingLayers.size > 0) {
            applySelfMakeup(pendingLayers, layerProgress)
            pendingLayers.clear()
            layerProgress = 0
        }
    }


    /**
     * Merges each tracked face of the frame with the cached settings, passing isFirst as true for
     * all of them.
     */
    fun mergeCachedFaces(mmcvInfo: FrameInfo) {
        val faceInfos = mmcvInfo.videoInfo.facesinfo_
        for (info in faceInfos) {
            mergeCachedFace(info, true)
        }
    }

    /**
     * Moves the face with this tracking id under getUserIdKey(). If a cached face exists, its
     * settings are copied onto the detected one, and xCameraWarpLevelParams and makeUp become
     * shared references. Otherwise the detected face becomes the cache entry. For example, a face
     * filed under a UUID key ends up under the user key in detectedFaces.
     */
    fun mergeCachedFace(singleFaceInfo: SingleFaceInfo, isFirst: Boolean) {

        val userId = findUserIdByTrackId(singleFaceInfo.tracking_id_)
        // An unknown tracking id leaves both maps untouched.
        if (TextUtils.isEmpty(userId)) {
            return
        }

        val param = detectedFaces[userId] ?: return
        val userIdKey = getUserIdKey()
        if (cacheFaces.containsKey(userIdKey)) {
            val cached = cacheFaces[userIdKey]!!

            param.apply {
                this.userId = cached.userId
                style = cached.style
                styleId = cached.styleId
                styleVersion = cached.styleVersion
                xCameraWarpLevelParams = cached.xCameraWarpLevelParams
                makeUp = cached.makeUp
                isParamsChanged = cached.isParamsChanged
                topLeft = cached.topLeft
                topRight = cached.topRight
                bottomLeft = cached.bottomLeft
                bottomRight = cached.bottomRight
                age = cached.age
                gender = cached.gender
                recognizeNum = cached.recognizeNum
                skinQuality = cached.skinQuality
                faceShape = cached.faceShape
                // These flags mark the face as restored from the cache. isFaceDetectComplete makes
                // it show up in getCompleteFaces and stops syncDetectedFaces from changing its
                // finder colour.
                this.isFirstDetect = isFirst
                this.isApplicationFirstDetect = false
                this.isFaceDetectComplete = true
                createTime = System.currentTimeMillis()
                data1k = cached.data1k
                data10k = cached.data10k
            }
        } else {
            // On the first sighting the same object is stored in both maps, so setters that write
            // both maps update it twice with the same value.
            cacheFaces[userIdKey] = param
        }

        // Removing the old key before inserting the new one re-keys the face instead of leaving a
        // duplicate entry.
        detectedFaces.remove(userId)
        detectedFaces[userIdKey] = param
    }

    /**
     * Keeps cacheFaces and pendingLayers, so a face that drops out and comes back gets its
     * settings again through mergeCachedFace.
     */
    fun clearFaces() {
        detectedFaces.clear()
        faceCount = 0
    }

    /**
     * Drops everything remembered about faces and pending makeup, including the cache that
     * clearFaces keeps.
     */
    fun clearAll() {
        detectedFaces.clear()
        cacheFaces.clear()
        pendingLayers.clear()
        layerProgress = 0
    }

    /**
     * Only the layer lists are emptied. The strength value and the cached layers map stay, and any
     * pending makeup is discarded too.
     */
    fun clearMakeup() {
        val key = getUserIdKey()
        if (detectedFaces.containsKey(key)) {
            detectedFaces[key]!!.makeUp.layersList.clear()
        }
        if (cacheFaces.containsKey(key)) {
            cacheFaces[key]!!.makeUp.layersList.clear()
        }
        pendingLayers.clear()
        layerProgress = 0
    }

    /**
     * Builds warpParams for this frame. The null result for a frame without faces is dropped,
     * leaving the previous contents in place.
     */
    fun refreshWarpParams(mmcvInfo: FrameInfo) {
        buildWarpParams(mmcvInfo)
    }

    /**
     * Returns the first face whose faceID equals trackId, or null when no stored face has it.
     */
    fun getFaceByTrackId(trackId: Int): FaceParameter? {
        return detectedFaces.entries.find { it.value.faceID == trackId }?.value
    }

    /**
     * Returns a new list, so later frames do not change what a caller already holds.
     */
    fun getCompleteFaces(): Collection<FaceParameter> {
        return detectedFaces.values.filter { it.isFaceDetectComplete }.toList()
    }

    /**
     * Returns the live values view of the map, which changes as frames are processed.
     * buildWarpParams indexes into it by position.
     */
    fun getDetectedFaces(): Collection<FaceParameter> {
        return detectedFaces.values
    }

    /**
     * Returns false when no faces are stored. When it returns true, buildWarpParams takes warp
     * levels from detectedFaces by position.
     */
    fun hasErrorFace(): Boolean {
        return getDetectedFaces().any { it.isErrorFace }
    }
}
