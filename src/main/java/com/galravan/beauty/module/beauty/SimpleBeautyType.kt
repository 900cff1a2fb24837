/*
 * Lists the beauty adjustments that BeautyModule accepts, and pairs each constant with a lowercase
 * snake-case string key in type. The entries cover skin tone and smoothing, face shape, eyes, nose
 * and mouth.
 */
package com.galravan.beauty.module.beauty

/**
 * The string key is stored apart from the constant name, so renaming a constant keeps its key, but
 * editing a string changes the key.
 */
enum class SimpleBeautyType(val type: String) {

    SKIN_WHITENING("skin_whitening"),
    SKIN_SMOOTH("skin_smooth"),
    BIG_EYE("big_eye"),
    THIN_FACE("thin_face"),

    RUDDY("ruddy"),

    JAW_SHAPE("jaw_shape"),
    FACE_WIDTH("face_width"),
    CHIN_LENGTH("chin_length"),

    /**
     * 额头
     */
    FOREHEAD("forehead"),

    /**
     * Like the other shape entries, this is driven by a signed intensity, so negative values in
     * the range are allowed.
     */
    SHORTEN_FACE("shorten_face"),

    /**
     * 眼睛倾斜
     */
    EYE_TILT("eye_tilt"),

    /**
     * 眼距
     */
    EYE_DISTANCE("eye_distance"),

    /**
     * 鼻子翘
     */
    NOSE_LIFT("nose_lift"),
    NOSE_SIZE("nose_size"),
    NOSE_WIDTH("nose_width"),
    NOSE_RIDGE_WIDTH("nose_ridge_width"),
    NOSE_TIP_SIZE("nose_tip_size"),

    /**
     * 嘴巴
     */
    LIP_THICKNESS("lip_thickness"),
    MOUTH_SIZE("mouth_size"),

    /**
     * 法令纹
     */
    NASOLABIAL_FOLDS("nasolabial_folds"),

    /**
     * 眼睛上下位置
     */
    EYE_HEIGHT("eye_height"),

    /**
     * 祛黑眼圈
     */
    SKIN_SMOOTHING_EYES("skin_smoothing_eyes")

}
