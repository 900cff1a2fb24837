/*
 * Keeps one FaceBeautyParams instance and converts between intensities keyed by BeautyFaceID
 * strings and the scaled values stored in its fields. setIntensity sends an id to a private
 * setter, which multiplies the value by a per-feature BeautyRatio constant. getIntensity sends the
 * id to the matching getter, which divides that constant back out. reset and both accessors work
 * on the same instance, so anyone holding the object from getParams sees every later setIntensity
 * and reset. Ids that match no branch are ignored on write and read back as 0.
 */
package com.talvetra.doki.makeup

import com.talvetra.doki.media.entity.BeautyFaceID
import com.talvetra.doki.media.entity.BeautyRatio
import com.talvetra.doki.media.entity.FaceBeautyParams

class FaceBeautyController : FaceBeauty {
    /**
     * Created once with default values. reset calls reset on this instance rather than replacing
     * it, and only the private setParams swaps it.
     */
    private var params: FaceBeautyParams = FaceBeautyParams()


    /**
     * Compares id with each BeautyFaceID constant in order, using string equality, and the first
     * match wins. If two constants shared a value, only the earlier branch would run. An id that
     * matches nothing leaves params untouched and raises no error.
     */
    override fun setIntensity(id: String, value: Float) {
        if (id == BeautyFaceID.SKIN) {
            setSkinSmooth(value)
        } else if (id == BeautyFaceID.SKIN_COLOR) {
            setSkinWhitening(value)
        } else if (id == BeautyFaceID.NASOLABIAL_FOLDS) {
            setNasolabialFolds(value)
        } else if (id == BeautyFaceID.THIN_FACE) {
            // THIN_FACE writes mm_thin_face_ through the mandible ratio. JAW_SHAPE, just below,
            // writes chin_width_ through the face-cut ratio.
            setThinFace(value)
        } else if (id == BeautyFaceID.JAW_SHAPE) {
            setJawShape(value)
        } else if (id == BeautyFaceID.CHIN_LENGTH) {
            setChinLength(value)
        } else if (id == BeautyFaceID.FOREHEAD) {
            setForehead(value)
        } else if (id == BeautyFaceID.SHORTEN_FACE) {
            setShortenFace(value)
        } else if (id == BeautyFaceID.FACE_WIDTH) {
            // FACE_WIDTH is handled by setFaceLift, which writes face_width_ scaled by the
            // face-lift ratio.
            setFaceLift(value)
        } else if (id == BeautyFaceID.EYE_SPARKLE) {
            setEyeSparkle(value)
        } else if (id == BeautyFaceID.BIG_EYE) {
            setBigEyes(value)
        } else if (id == BeautyFaceID.EYE_HEIGHT) {
            setEyeHeight(value)
        } else if (id == BeautyFaceID.EYE_TILT) {
            setEyeTilt(value)
        } else if (id == BeautyFaceID.EYE_DISTANCE) {
            setEyeDistance(value)
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES) {
            // The two eye-smoothing ids write separate fields: SKIN_SMOOTHING_EYES goes to
            // eyesAreaAmount through setEyeBags, and the _LIDS id goes to eye_lids through
            // setEyeLids.
            setEyeBags(value)
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES_LIDS) {
            setEyeLids(value)
        } else if (id == BeautyFaceID.NOSE_LIFT) {
            setNoseLift(value)
        } else if (id == BeautyFaceID.NOSE_SIZE) {
            setNoseSize(value)
        } else if (id == BeautyFaceID.NOSE_WIDTH) {
            setNoseWidth(value)
        } else if (id == BeautyFaceID.NOSE_RIDGE_WIDTH) {
            setNoseRidgeWidth(value)
        } else if (id == BeautyFaceID.NOSE_TIP_SIZE) {
            setNoseTipSize(value)
        } else if (id == BeautyFaceID.LIP_THICKNESS) {
            setLipThickness(value)
        } else if (id == BeautyFaceID.MOUTH_SIZE) {
            setMouthSize(value)
        } else if (id == BeautyFaceID.TEETH_WHITEN) {
            setTeethWhiten(value)
        } else if (id == BeautyFaceID.FACE_ILLUMINATION) {
            setFaceIllumination(value)
        }
    }

    /**
     * Follows setIntensity branch for branch, so a value written under an id is read from the same
     * field. When adding an id, update both chains; otherwise the id is stored but reads back as
     * 0, or the reverse.
     */
    override fun getIntensity(id: String): Float {
        if (id == BeautyFaceID.SKIN) {
            return getSkinSmooth()
        } else if (id == BeautyFaceID.SKIN_COLOR) {
            return getSkinWhitening()
        } else if (id == BeautyFaceID.NASOLABIAL_FOLDS) {
            return getNasolabialFolds()
        } else if (id == BeautyFaceID.THIN_FACE) {
            return getThinFace()
        } else if (id == BeautyFaceID.JAW_SHAPE) {
            return getJawShape()
        } else if (id == BeautyFaceID.CHIN_LENGTH) {
            return getChinLength()
        } else if (id == BeautyFaceID.FOREHEAD) {
            return getForehead()
        } else if (id == BeautyFaceID.SHORTEN_FACE) {
            return getShortenFace()
        } else if (id == BeautyFaceID.FACE_WIDTH) {
            return getFaceLift()
        } else if (id == BeautyFaceID.EYE_SPARKLE) {
            return getEyeSparkle()
        } else if (id == BeautyFaceID.BIG_EYE) {
            return getBigEyes()
        } else if (id == BeautyFaceID.EYE_HEIGHT) {
            return getEyeHeight()
        } else if (id == BeautyFaceID.EYE_TILT) {
            return getEyeTilt()
        } else if (id == BeautyFaceID.EYE_DISTANCE) {
            return getEyeDistance()
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES) {
            return getEyeBags()
        } else if (id == BeautyFaceID.SKIN_SMOOTHING_EYES_LIDS) {
            return getEyeLids()
        } else if (id == BeautyFaceID.NOSE_LIFT) {
            return getNoseLift()
        } else if (id == BeautyFaceID.NOSE_SIZE) {
            return getNoseSize()
        } else if (id == BeautyFaceID.NOSE_WIDTH) {
            return getNoseWidth()
        } else if (id == BeautyFaceID.NOSE_RIDGE_WIDTH) {
            return getNoseRidgeWidth()
        } else if (id == BeautyFaceID.NOSE_TIP_SIZE) {
            return getNoseTipSize()
        } else if (id == BeautyFaceID.LIP_THICKNESS) {
            return getLipThickness()
        } else if (id == BeautyFaceID.MOUTH_SIZE) {
            return getMouthSize()
        } else if (id == BeautyFaceID.TEETH_WHITEN) {
            return getTeethWhiten()
        } else if (id == BeautyFaceID.FACE_ILLUMINATION) {
            return getFaceIllumination()
        }
        // Reached for any unlisted id, so an unknown id looks the same as a feature set to zero.
        return 0f
    }

    /**
     * Acts on the shared instance, so references already returned by getParams or getFaceParams
     * see the result.
     */
    override fun reset() {
        this.params.reset()
    }

    /**
     * Returns the same live object as getParams, not a copy. Writes made through it skip the ratio
     * scaling, and getIntensity then reports the raw field divided by the ratio.
     */
    fun getFaceParams(): FaceBeautyParams {
        return this.params
    }

    override fun getParams(): FaceBeautyParams {
        return this.params
    }

    private fun setParams(params: FaceBeautyParams) {
        this.params = params
    }


    /**
     * Each setter stores ratio × value in one params field with no clamping, so out-of-range input
     * is scaled and kept. For example, with a ratio of 0.5, an intensity of 0.8 is stored as 0.4.
     */
    private fun setFaceLift(value: Float) {
        params.face_width_ = BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO * value
    }

    /**
     * Each getter undoes its setter by dividing by the same ratio: 0.4 / 0.5 gives 0.8 again.
     * Float rounding can make the round trip slightly inexact.
     */
    private fun getFaceLift(): Float {
        // With a zero ratio, the setter would have stored 0, and 0f / 0f is NaN, so 0 is returned
        // instead.
        if (BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO != 0f) {
            return params.face_width_ / BeautyRatio.BEAUTY_FACE_TYPE_FACE_LIFT_RATIO
        }
        return 0f
    }

    private fun setThinFace(value: Float) {
        params.mm_thin_face_ = BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO * value
    }

    private fun getThinFace(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO != 0f) {
            return params.mm_thin_face_ / BeautyRatio.BEAUTY_FACE_TYPE_MANDIBLE_RATIO
        }
        return 0f
    }

    /**
     * SHORTEN_FACE writes short_face_. Nothing restricts the sign, so a negative intensity is
     * stored scaled.
     */
    private fun setShortenFace(value: Float) {
        params.short_face_ = BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO * value
    }

    private fun getShortenFace(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO != 0f) {
            return params.short_face_ / BeautyRatio.BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO
        }
        return 0f
    }

    /**
     * The SKIN id is stored in skin_smooth through the dermabrasion ratio.
     */
    private fun setSkinSmooth(value: Float) {
        params.skin_smooth = BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO * value
    }

    private fun getSkinSmooth(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO != 0f) {
            return params.skin_smooth / BeautyRatio.BEAUTY_FACE_TYPE_DERMABRASION_RATIO
        }
        return 0f
    }

    /**
     * The SKIN_COLOR id is stored in skin_whitening through the whitening ratio.
     */
    private fun setSkinWhitening(value: Float) {
        params.skin_whitening = BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO * value
    }

    private fun getSkinWhitening(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO != 0f) {
            return params.skin_whitening / BeautyRatio.BEAUTY_FACE_TYPE_WHITENING_RATIO
        }
        return 0f
    }

    private fun setEyeSparkle(value: Float) {
        params.eyeSparkle = BeautyRatio.BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO * value
    }

    private fun getEyeSparkle(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO != 0f) {
            return params.eyeSparkle / BeautyRatio.BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO
        }
        return 0f
    }

    /**
     * BIG_EYE writes eye_size_ scaled by the big-eyes ratio.
     */
    private fun setBigEyes(value: Float) {
        params.eye_size_ = BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO * value
    }

    private fun getBigEyes(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO != 0f) {
            return params.eye_size_ / BeautyRatio.BEAUTY_FACE_TYPE_BIG_EYES_RATIO
        }
        return 0f
    }

    private fun setEyeHeight(value: Float) {
        params.eyeHeight = BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO * value
    }

    private fun getEyeHeight(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO != 0f) {
            return params.eyeHeight / BeautyRatio.BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO
        }
        return 0f
    }

    /**
     * EYE_TILT writes eye_tilt_ratio_ through the eye-angle ratio, using the same multiply as
     * every other field.
     */
    private fun setEyeTilt(value: Float) {
        params.eye_tilt_ratio_ = BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO * value
    }

    private fun getEyeTilt(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO != 0f) {
            return params.eye_tilt_ratio_ / BeautyRatio.BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO
        }
        return 0f
    }

    private fun setEyeDistance(value: Float) {
        params.eye_distance_ = BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO * value
    }

    private fun getEyeDistance(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO != 0f) {
            return params.eye_distance_ / BeautyRatio.BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO
        }
        return 0f
    }

    /**
     * SKIN_SMOOTHING_EYES is stored in eyesAreaAmount through the eye-bag ratio.
     */
    private fun setEyeBags(value: Float) {
        params.eyesAreaAmount = BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO * value
    }

    private fun getEyeBags(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO != 0f) {
            return params.eyesAreaAmount / BeautyRatio.BEAUTY_FACE_TYPE_EYE_BAG_RATIO
        }
        return 0f
    }

    /**
     * Scales by BEAUTY_FACE_TYPE_EYES_LIDS, a constant without the _RATIO suffix, applied exactly
     * like the others.
     */
    private fun setEyeLids(value: Float) {
        params.eye_lids = BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS * value
    }

    private fun getEyeLids(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS != 0f) {
            return params.eye_lids / BeautyRatio.BEAUTY_FACE_TYPE_EYES_LIDS
        }
        return 0f
    }

    /**
     * NOSE_LIFT writes nose_lift_ through the nose-height ratio.
     */
    private fun setNoseLift(value: Float) {
        params.nose_lift_ = BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO * value
    }

    private fun getNoseLift(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO != 0f) {
            return params.nose_lift_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO
        }
        return 0f
    }

    private fun setNoseSize(value: Float) {
        params.nose_size_ = BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO * value
    }

    private fun getNoseSize(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO != 0f) {
            return params.nose_size_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO
        }
        return 0f
    }

    private fun setNoseWidth(value: Float) {
        params.nose_width_ = BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO * value
    }

    private fun getNoseWidth(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO != 0f) {
            return params.nose_width_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO
        }
        return 0f
    }

    /**
     * NOSE_RIDGE_WIDTH writes nose_ridge_width_ through the nose-bridge ratio.
     */
    private fun setNoseRidgeWidth(value: Float) {
        params.nose_ridge_width_ = BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO * value
    }

    private fun getNoseRidgeWidth(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO != 0f) {
            return params.nose_ridge_width_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO
        }
        return 0f
    }

    /**
     * NOSE_TIP_SIZE writes nose_tip_size_ through the nose-point ratio.
     */
    private fun setNoseTipSize(value: Float) {
        params.nose_tip_size_ = BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO * value
    }

    private fun getNoseTipSize(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO != 0f) {
            return params.nose_tip_size_ / BeautyRatio.BEAUTY_FACE_TYPE_NOSE_POINT_RATIO
        }
        return 0f
    }

    private fun setLipThickness(value: Float) {
        params.lip_thickness_ = BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO * value
    }

    private fun getLipThickness(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO != 0f) {
            return params.lip_thickness_ / BeautyRatio.BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO
        }
        return 0f
    }

    /**
     * MOUTH_SIZE writes lip_size_. It is kept apart from lip_thickness_, which LIP_THICKNESS uses.
     */
    private fun setMouthSize(value: Float) {
        params.lip_size_ = BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO * value
    }

    private fun getMouthSize(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO != 0f) {
            return params.lip_size_ / BeautyRatio.BEAUTY_FACE_TYPE_LIP_SIZE_RATIO
        }
        return 0f
    }

    /**
     * NASOLABIAL_FOLDS writes nasolabialFoldsAmount through its own ratio.
     */
    private fun setNasolabialFolds(value: Float) {
        params.nasolabialFoldsAmount = BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO * value
    }

    private fun getNasolabialFolds(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO != 0f) {
            return params.nasolabialFoldsAmount / BeautyRatio.BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO
        }
        return 0f
    }

    /**
     * JAW_SHAPE writes chin_width_ through the face-cut ratio. This field is separate from
     * chin_length_, which CHIN_LENGTH uses.
     */
    private fun setJawShape(value: Float) {
        params.chin_width_ = BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO * value
    }


    private fun getJawShape(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO != 0f) {
            return params.chin_width_ / BeautyRatio.BEAUTY_FACE_TYPE_FACE_CUT_RATIO
        }
        return 0f
    }

    private fun setTeethWhiten(value: Float) {
        params.teeth_whiten = BeautyRatio.BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO * value
    }

    private fun getTeethWhiten(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO != 0f) {
            return params.teeth_whiten / BeautyRatio.BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO
        }
        return 0f
    }

    /**
     * CHIN_LENGTH writes chin_length_ through the chin ratio.
     */
    private fun setChinLength(value: Float) {
        params.chin_length_ = BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO * value
    }

    private fun getChinLength(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO != 0f) {
            return params.chin_length_ / BeautyRatio.BEAUTY_FACE_TYPE_CHIN_RATIO
        }
        return 0f
    }

    /**
     * FOREHEAD writes forehead_ud_ through the forehead ratio.
     */
    private fun setForehead(value: Float) {
        params.forehead_ud_ = BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO * value
    }

    private fun getForehead(): Float {
        if (BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO != 0f) {
            return params.forehead_ud_ / BeautyRatio.BEAUTY_FACE_TYPE_FOREHEAD_RATIO
        }
        return 0f
    }

    /**
     * 设置面部受光强度
     */
    private fun setFaceIllumination(value: Float) {
        // FACE_ILLUMINATION, the last branch in both dispatch chains, is stored here through its
        // own ratio.
        params.faceIllumination = BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO * value
    }

    /**
     * 获取面部受光强度
     */
    private fun getFaceIllumination(): Float {
        // If the field was set directly through getParams while this ratio is zero, division would
        // give infinity or NaN. This guard returns 0 instead.
        if (BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO != 0F) {
            return params.faceIllumination / BeautyRatio.BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO
        }
        return 0F
    }

}
