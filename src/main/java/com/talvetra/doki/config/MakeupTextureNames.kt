/*
 * Collects texture image file names as string constants, so callers refer to each PNG by field
 * rather than by literal.
 */
package com.talvetra.doki.config

/**
 * These are plain vals, not const, so Java code reads them through getters on INSTANCE rather than
 * as static fields.
 */
object MakeupTextureNames {

    val blendLookupTable = "blend_lookup_table.png"

    /**
     * Has the same base name as blendLookupTable plus an _l suffix; the two name separate files.
     */
    val blendLookupTableL = "blend_lookup_table_l.png"

    val colorEnhancementCurve: String = "CXColorEnhancementCurve.png"

    val colorEnhancementLookup:String = "CXColorEnhancementLookup.png"

    val colorEnhancementLookupX:String = "CXColorEnhancementLookupX.png"

    val faceShadowMask: String = "faceshadow_mask.png"

    val faceDefectsMask: String = "face_defects_mask.png"

    val faceMask137: String = "face_mask_137.png"

    val faceMask: String = "face_mask.png"

    val lipsHighlightMask: String = "lips_highlight_mask.png"

    val lipsMask137: String = "lips_mask_137.png"

    val lipsMaskYc137: String = "lips_mask_yc_137.png"

    val lookupTableTw: String = "lookup_table.tw.png"

    val pupilLookupMask: String = "pupil_lookup_mask.png"

    val pupilMask: String = "pupil_mask.png"

    val quheiImage: String = "quhei.png"

    val skinQMask2: String = "skin_q_mask_2.png"

    val skinSmoothingMask: String = "skin_smoothing_mask.png"

    val teethWhitenMask: String = "teeth_whiten_mask.png"

    val toothMask137: String = "tooth_mask_137.png"

}
