/*
 * Holds index arrays for face regions as nullable ShortArray fields, plus Int bounds and a
 * landmarks value. Every array starts null and every Int starts at zero until a caller assigns it.
 */
package com.talvetra.doki.media.entity

class FaceTriangulationEntity {
    var indexes: ShortArray? = null
    var lip_with_chin: ShortArray? = null
    var lips: ShortArray? = null
    var teeth: ShortArray? = null
    var left_eye: ShortArray? = null
    var right_eye: ShortArray? = null
    var left_eyebrow: ShortArray? = null
    var right_eyebrow: ShortArray? = null
    var left_pupil: ShortArray? = null
    var right_pupil: ShortArray? = null
    /**
     * Nothing here checks that left is at most right or that top is at most bottom.
     */
    var left: Int = 0
    var right: Int = 0
    var top: Int = 0
    var bottom: Int = 0
    var landmarks: Int = 0
    var lipsSample: ShortArray? = null
    var eyesSamplePoint: ShortArray? = null
    var eyesAreaForSkinSmoothing: ShortArray? = null
    var foreheadForSkinSmoothing: ShortArray? = null
    var nasolabialFoldsAreaForSkinSmoothing: ShortArray? = null
}
