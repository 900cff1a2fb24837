/*
 * String names for metadata types, plus the landmark type "makeup" under LANDMARK_TYPE_FACE.
 */
package com.talvetra.doki.media.entity

object MetaDataConstants {
    val TYPE_BLEND = "Blend"
    val TYPE_LIP_STICK = "LipStick"
    val TYPE_PUPIL = "Pupil"
    val TYPE_PUPIL_BLEND = "PupilBlend"
    val TYPE_EYES_AREA_BLEND = "EyesAreaBlend"
    val TYPE_DEFAULT_FACE_BLUSH = "DefaultFaceBlush"
    val TYPE_FACE_HIGH_LIGHT_SHADOW = "FaceHighlightShadow"

    val LANDMARK_TYPE_FACE = "makeup"
}
