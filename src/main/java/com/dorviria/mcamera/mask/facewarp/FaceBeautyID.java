/*
 * String keys for face and skin adjustments, passed as the type argument to changeFaceBeautyValue.
 * The face warp filter maps the shape keys to warp levels and ignores the rest.
 */
package com.dorviria.mcamera.mask.facewarp;

public interface FaceBeautyID {
    String FACE_WIDTH = "face_width";
    String EYE_TILT = "eye_tilt";
    String EYE_DISTANCE = "eye_distance";
    String SHORTEN_FACE = "shorten_face";
    String CHIN_LENGTH = "chin_length";
    String THIN_FACE = "thin_face";
    String BIG_EYE = "big_eye";
    /**
     * The warp filter has no case for these three keys.
     */
    String SKIN_WHITENING = "skin_whitening";
    String SKIN_SMOOTH = "skin_smooth";
    String SHARP = "sharp";

    String NOSE_LIFT = "nose_lift";
    String FOREHEAD = "forehead";
    String JAW_SHAPE = "jaw_shape";
    String LIP_THICKNESS = "lip_thickness";
    String MOUTH_SIZE = "mouth_size";
    String NOSE_TIP_SIZE = "nose_tip_size";
    String NOSE_SIZE = "nose_size";
    String NOSE_WIDTH = "nose_width";
    String NOSE_RIDGE_WIDTH = "nose_ridge_width";
}
