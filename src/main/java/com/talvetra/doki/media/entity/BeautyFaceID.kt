/*
 * Holds the string keys that name each beauty and face-shaping adjustment. Apart from NONE, each
 * key is its constant's name in lowercase, so a key can be matched back to its constant.
 */
package com.talvetra.doki.media.entity

object BeautyFaceID {

    val NONE = ""

    val SKIN = "skin"

    /**
     * DokiFilter.setMMCVInfo passes this key to FaceBeauty.getIntensity to get the intensity for
     * IntensityParam filters.
     */
    val SKIN_COLOR = "skin_color"

    //法令纹
    val NASOLABIAL_FOLDS = "nasolabial_folds"

    //瘦脸
    val THIN_FACE = "thin_face"

    //下颚宽度
    val JAW_SHAPE = "jaw_shape"

    //脸部宽度
    val FACE_WIDTH = "face_width"

    //下巴长度
    val CHIN_LENGTH = "chin_length"

    //额头
    val FOREHEAD = "forehead"

    //缩短面部
    val SHORTEN_FACE = "shorten_face"

    //眼睛明亮
    val EYE_SPARKLE = "eye_sparkle"

    //大眼，小眼
    val BIG_EYE = "big_eye"

    //眼睛高度
    val EYE_HEIGHT = "eye_height"

    //眼睛角度，倾斜
    val EYE_TILT = "eye_tilt"

    //眼睛距离
    val EYE_DISTANCE = "eye_distance"

    //眼部磨皮
    val SKIN_SMOOTHING_EYES = "skin_smoothing_eyes"

    //黑眼圈
    val SKIN_SMOOTHING_EYES_LIDS = "skin_smoothing_eyes_lids"

    //鼻梁
    val NOSE_LIFT = "nose_lift"

    //伸出尺寸
    val NOSE_SIZE = "nose_size"

    //鼻宽
    val NOSE_WIDTH = "nose_width"

    //鼻梁宽
    val NOSE_RIDGE_WIDTH = "nose_ridge_width"

    val NOSE_TIP_SIZE = "nose_tip_size"

    //唇厚
    val LIP_THICKNESS = "lip_thickness"

    //嘴巴大小
    val MOUTH_SIZE = "mouth_size"

    //美牙
    val TEETH_WHITEN = "teeth_whiten"

    //皮肤曝光调节，及打光
    val FACE_ILLUMINATION = "face_illumination"
}
