/*
 * Holds makeup type keys as strings, together with one Int limit, typeLimit.
 */
package com.talvetra.doki.config

object MakeupTypeKeys {

    val typeLimit: Int = 10

    val eyeBlendType: String = "makeup_type_eye_blend"

    val eyeBrowType: String = "makeup_type_eye_brow"

    val eyeSparkleType: String = "make_type_eye_sparkle"

    val blendType: String = "makeup_type_blend"

    val lipStickType: String = "makeup_type_lip_stick"

    val pupilType: String = "makeup_type_pupil"

    val shadowBlendType: String = "makeup_type_shadow_blend"

}
