/*
 * Holds makeup part names as string constants, one val per part.
 */
package com.talvetra.doki.config

object MakeupPartNames {
    val removeType: String = "remove"
    val blushType = "blush"
    val faceShadowsType: String = "face_shadows"
    val lips2Type: String = "lips_2"
    val eyeSparkleType: String = "eye_sparkle"
    val eyeShadowType: String = "eye_shadow"
    val pupilType: String = "pupil"

    val eyeBrowType: String = "eye_brow"
    val eyeLidsType: String = "eye_lids"
}
