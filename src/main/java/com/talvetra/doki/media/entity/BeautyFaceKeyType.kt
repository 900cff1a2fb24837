/*
 * Holds the string keys that name each face beauty setting, from skin smoothing and whitening
 * through face, eye, nose and lip shape to teeth whitening, each labelled in Chinese. The shape
 * keys share a faceAdjustments prefix joined by a dot.
 */
package com.talvetra.doki.media.entity

/**
 * Each key is a plain val rather than a const val, so Java callers read it through INSTANCE and a
 * getter, and it cannot be used where a compile-time constant is required, such as an annotation
 * argument.
 */
object BeautyFaceKeyType {

        val BEAUTY_FACE_TYPE_DERMABRASION_KEY=  "overallSkinSmoothingAmount"          //磨皮

        val BEAUTY_FACE_TYPE_WHITENING_KEY= "colorEnhancementAmount"                  //美白

        val BEAUTY_FACE_TYPE_MANDIBLE_KEY = "faceAdjustments.thinFace"                   //瘦脸

        val BEAUTY_FACE_TYPE_FACE_CUT_KEY = "faceAdjustments.jawShape"                  //下巴削脸

        val BEAUTY_FACE_TYPE_CHIN_KEY = "faceAdjustments.chinLength"                    //下巴（下颚骨）

        val BEAUTY_FACE_TYPE_FOREHEAD_KEY = "faceAdjustments.forehead"                  //额头调整

        val BEAUTY_FACE_TYPE_SHORTEN_FACE_KEY = "faceAdjustments.shortenFace"             //缩脸

        val BEAUTY_FACE_TYPE_FACE_LIFT_KEY = "faceAdjustments.faceWidth"               //脸部提升

        val BEAUTY_FACE_TYPE_BIG_EYES_KEY = "faceAdjustments.eyeSize"                  //大眼

        val BEAUTY_FACE_TYPE_EYE_ANGLE_KEY = "faceAdjustments.eyeTilt"                 //眼角

        val BEAUTY_FACE_TYPE_EYE_DISTANCE_KEY = "faceAdjustments.eyeDistance"           //眼距

        /**
         * This key and the smoothing, whitening and eye bag keys carry no dotted prefix, unlike
         * the shape keys.
         */
        val BEAUTY_FACE_TYPE_EYE_LIDS_KEY = "plumpLowerEyelidsAmount"                 //卧蚕

        val BEAUTY_FACE_TYPE_EYE_BAG_KEY="eyesAreaAmount"               //去眼包

        val BEAUTY_FACE_TYPE_NOSE_HEIGHT_KEY = "faceAdjustments.noseLift"               //鼻子高度

        val BEAUTY_FACE_TYPE_NOSE_SIZE_KEY = "faceAdjustments.noseSize"                 //大鼻

        val BEAUTY_FACE_TYPE_NOSE_WIDTH_KEY = "faceAdjustments.noseWidth"               //鼻翼

        val BEAUTY_FACE_TYPE_NOSE_BRIDGE_KEY = "faceAdjustments.noseRidgeWidth"            //鼻梁

        val BEAUTY_FACE_TYPE_NOSE_POINT_KEY = "faceAdjustments.noseTipSize"              //鼻尖

        	val BEAUTY_FACE_TYPE_LIP_THICKNESS_KEY = "faceAdjustments.lipThickness"          //嘴唇厚度

        val BEAUTY_FACE_TYPE_LIP_SIZE_KEY = "faceAdjustments.mouthSize"                //嘴唇大小

        val BEAUTY_FACE_TYPE_TOOTH_KEY = "teethWhitenSettings.amount"                        //牙齿美白
}
