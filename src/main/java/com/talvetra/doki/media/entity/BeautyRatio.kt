package com.talvetra.doki.media.entity

/**
 * Describe: 美颜比例
 */
object BeautyRatio {
        //磨皮
        var BEAUTY_FACE_TYPE_DERMABRASION_RATIO = 1.0f

        //美白
        var BEAUTY_FACE_TYPE_WHITENING_RATIO = 1.0f

        //法令纹
        var BEAUTY_FACE_TYPE_NASOLABIAL_FOLDS_RATIO = 1.0f

        //瘦脸
        var BEAUTY_FACE_TYPE_MANDIBLE_RATIO = 0.7f

        //下巴削脸
        var BEAUTY_FACE_TYPE_FACE_CUT_RATIO = 1.0f

        //下巴（下颚骨）
        var BEAUTY_FACE_TYPE_CHIN_RATIO = 1.0f

        //额头调整
        var BEAUTY_FACE_TYPE_FOREHEAD_RATIO = 1.0f

        //缩脸
        var  BEAUTY_FACE_TYPE_SHORTEN_FACE_RATIO=1.0f

        //脸部提升
        var BEAUTY_FACE_TYPE_FACE_LIFT_RATIO=0.8f

        //大眼
        var BEAUTY_FACE_TYPE_BIG_EYES_RATIO=1.0f

        //眼睛高度
        var BEAUTY_FACE_TYPE_EYE_HEIGHT_RATIO=1.0f

        //眼角
        var  BEAUTY_FACE_TYPE_EYE_ANGLE_RATIO=0.5f

        //眼距
        var  BEAUTY_FACE_TYPE_EYE_DISTANCE_RATIO=1.0f

        //去眼包
        var BEAUTY_FACE_TYPE_EYE_BAG_RATIO=1.0f

        //卧蚕
        var BEAUTY_FACE_TYPE_EYES_LIDS=1.0f

        //鼻子高度
        var BEAUTY_FACE_TYPE_NOSE_HEIGHT_RATIO=1.0f

        //大鼻
        var  BEAUTY_FACE_TYPE_NOSE_SIZE_RATIO=1.0f

        //鼻翼
        var BEAUTY_FACE_TYPE_NOSE_WIDTH_RATIO=1.0f

        //鼻梁
        var BEAUTY_FACE_TYPE_NOSE_BRIDGE_RATIO=1.0f

        //鼻尖
         var BEAUTY_FACE_TYPE_NOSE_POINT_RATIO = 1.0f

        //嘴唇厚度
        var BEAUTY_FACE_TYPE_LIP_THICKNESS_RATIO=0.8f

        //嘴唇大小
        var BEAUTY_FACE_TYPE_LIP_SIZE_RATIO=1.0f

        //牙齿美白
        var BEAUTY_FACE_TYPE_TEETH_WHITEN_RATIO=1.0f

        //眼睛亮度
        var BEAUTY_FACE_TYPE_EYE_SPARKLE_RATIO=1.0f

        //面部提亮
        var BEAUTY_FACE_TYPE_FACE_ILLUMINATION_RATIO=1.0f
}
