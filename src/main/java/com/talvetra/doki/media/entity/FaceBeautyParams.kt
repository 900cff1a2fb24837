/*
 * Holds one set of face-beauty strengths, adding its own fields to the warp levels inherited from
 * XCameraWarpLevelParams. cloneParams makes a separate copy so one set can be edited without
 * touching another. isChanged tests whether any tracked strength is non-zero, and reset puts those
 * strengths back to zero.
 */
package com.talvetra.doki.media.entity

import com.welnotec.beauty.XCameraWarpLevelParams

class FaceBeautyParams: XCameraWarpLevelParams() {
    var eyeSparkle = 0.0f
    var teeth_whiten = 0.0f
    var eye_lids = 0.0f
    var eyesAreaAmount = 0.0f
    var nasolabialFoldsAmount = 0.0f
    var faceIllumination = 0.0f //打光效果
    var skin_whitening = 0.0f
    var recommend_skin_smooth = 0.0f //推荐美肤

    var eyeHeight = 0.0f
    /**
     * This is the only field with a non-zero default, so a freshly built instance already reports
     * isChanged() as true.
     */
    var skin_smooth = 0.4f

    /**
     * Copies each inherited warp level and most of the added fields into a new instance, one by
     * one. recommend_skin_smooth is not assigned, so the copy holds 0 there. A field added later
     * has to be listed here to be carried over.
     */
    fun cloneParams(): FaceBeautyParams {
        val params = FaceBeautyParams()

        params.skin_smooth = skin_smooth
        params.skin_whitening = skin_whitening
        params.mm_thin_face_ = mm_thin_face_
        params.chin_width_ = chin_width_
        params.chin_length_ = chin_length_
        params.forehead_ud_ = forehead_ud_
        params.short_face_ = short_face_
        params.face_width_ = face_width_

        params.eye_size_ = eye_size_
        params.eye_tilt_ratio_ = eye_tilt_ratio_
        params.eye_distance_ = eye_distance_
        params.eyesAreaAmount = eyesAreaAmount
        params.eye_lids = eye_lids

        params.nose_lift_ = nose_lift_
        params.nose_size_ = nose_size_
        params.nose_width_ = nose_width_
        params.nose_ridge_width_ = nose_ridge_width_
        params.nose_tip_size_ = nose_tip_size_

        params.lip_thickness_ = lip_thickness_
        params.lip_size_ = lip_size_

        params.eyeSparkle = eyeSparkle
        params.teeth_whiten = teeth_whiten
        params.brows_thickness_ = brows_thickness_
        params.eyeHeight = eyeHeight
        params.nasolabialFoldsAmount = nasolabialFoldsAmount
        params.chin_size_ = chin_size_
        params.faceIllumination = faceIllumination
        return params
    }

    /**
     * Returns true as soon as one listed strength differs from exactly 0f; faceIllumination and
     * recommend_skin_smooth are not checked. For example, a new instance with skin_smooth 0.4 and
     * every other field 0 gives true, and the same instance gives false after reset().
     */
    fun isChanged(): Boolean {
        return skin_smooth != 0f || eyesAreaAmount != 0f || skin_whitening != 0f
                || teeth_whiten != 0f || eye_lids != 0f || eyeHeight != 0f
                || nasolabialFoldsAmount != 0f
                ||face_width_ != 0f || chin_size_ != 0f
                || chin_length_ != 0f
                || chin_width_ != 0f
                || eye_size_ != 0f
                || nose_lift_ != 0f || lip_thickness_ != 0f || lip_size_ != 0f
                || eye_tilt_ratio_ != 0f  || eye_distance_ != 0f
                || nose_size_ != 0f
                || nose_width_ != 0f || nose_ridge_width_ != 0f
                || nose_tip_size_ != 0f
                || forehead_ud_ != 0f
                || mm_thin_face_ != 0f || brows_thickness_ != 0f
                || short_face_ != 0f

                || eyeSparkle != 0f
    }

    /**
     * Zeroes the same fields that isChanged() checks, so isChanged() returns false right after
     * this call. skin_smooth becomes 0 rather than its 0.4 default, and faceIllumination and
     * recommend_skin_smooth keep their values.
     */
    fun reset() {
        skin_smooth = 0.0f
        eyesAreaAmount = 0.0f
        skin_whitening = 0.0f
        teeth_whiten = 0.0f
        eye_lids = 0.0f
        eyeHeight = 0.0f
        nasolabialFoldsAmount = 0.0f



        face_width_ = 0.0f
        chin_size_ = 0.0f
        chin_length_ = 0.0f
        chin_width_ = 0.0f

        eye_size_ = 0.0f
        nose_lift_ = 0.0f
        lip_thickness_ = 0.0f
        lip_size_ = 0.0f

        eyeSparkle = 0.0f


        eye_tilt_ratio_ = 0.0f
        eye_distance_ = 0.0f
        nose_size_ = 0.0f
        nose_width_ = 0.0f
        nose_ridge_width_ = 0.0f
        nose_tip_size_ = 0.0f
        forehead_ud_ = 0.0f
        mm_thin_face_ = 0.0f
        brows_thickness_ = 0.0f
        short_face_ = 0.0f

    }

}
