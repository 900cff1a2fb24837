/*
 * Gathers what is known about one tracked face: landmark arrays, detection timing and status
 * flags, three FaceBeautyParams sets, makeup and style choices, and corner points. The triangle
 * and region properties are computed in their getters from pointLandMark104 or pointLandMark137,
 * so those point arrays must be set first for a read to give fresh results. Both warpLandmark
 * getters use a non-null assertion on landMark104, so reading either one before landMark104 is set
 * throws.
 */
package com.talvetra.doki.media.entity

import android.graphics.PointF
import android.graphics.RectF

import com.talvetra.doki.beauty2.FaceLandmarks

import java.util.HashMap

class FaceParameter {

    var pointVertexCoord104: FloatArray? = null
    var pointVertexCoord137: FloatArray? = null

    // Writes are ignored; reads come from landMark104
    var warpLandmark104: FloatArray
        set(value) {
        }
        get() = landMark104!!

    // Writes are ignored; reads come from landMark104
    var warpLandmark137: FloatArray?
        set(value) {
        }
        get() = landMark104!!


    var effectLandMark104: FloatArray? = null
    var effectLandMark137: FloatArray? = null
    var landMark104: FloatArray? = null
    var landMark137: FloatArray? = null
    var faceBoundArray: FloatArray? = null
    var faceWarpLandMark104: FloatArray? = null
    var data1k: FloatArray? = null
    var data10k: ByteArray? = null
    var style = 0
    var eulerAngles: FloatArray? = null
    var pointLandMark104: FloatArray? = null
    var pointLandMark137: FloatArray? = null
    var isShowLable = 0

    var faceShape = 0

    var isFirstDetect = false

    var isApplicationFirstDetect = false
    var age = 0


    var createTime: Long = 0
    var detectTime: Long = 0
    var isLoadDefaultStyleComplete = false
    var isParamsChanged = false
    var faceID = 0
    var isFaceDetectComplete = false
    var isErrorFace = false
    var isHide = false
    var recognizeNum = 0
    var previewWidth = 0
    var previewHeight = 0
    var skinQuality = 0f

    var userId: String = ""
    var gender = 1

    /**
     * These are three independent instances, each starting with skin_smooth at 0.4. Assigning one
     * to another makes both names point at the same object, whereas cloneParams() gives a separate
     * copy.
     */
    var xCameraWarpLevelParams: FaceBeautyParams = FaceBeautyParams()
    var xCameraWarpLevelParams1: FaceBeautyParams = FaceBeautyParams()

    var xCameraWarpLevelParams2: FaceBeautyParams = FaceBeautyParams()
    var makeUp: MakeUp = MakeUp()
    var styleId: String = "none"
    var styleName: String = ""
    var userNickName: String = ""
    var styleVersion: Int = -1


    var topLeft: PointF = PointF(0F, 0F)
    var topRight: PointF = PointF(0F, 0F)
    var bottomLeft: PointF = PointF(0F, 0F)
    var bottomRight: PointF = PointF(0F, 0F)
    var finderColor: String = ""

    var makeupvalueMap: HashMap<String, Int> = HashMap<String, Int>()



    var showAnim = false

    /**
     * Each read rebuilds the triangle vertices from pointLandMark104 and passes the previous value
     * back to buildTriangleVertices. When pointLandMark104 is null, the last built value (or null)
     * is returned unchanged. The private setter stops outside code from assigning it.
     */
    var faceArray: Array<FloatArray>? = null
        get() {
            pointLandMark104?.let {
                field = FaceLandmarks.buildTriangleVertices(it,
                    FaceLandmarks.type104, field)
            }
            return field
        }
        private set
    /**
     * Works like faceArray, but it is built from pointLandMark137 with the 137-point
     * triangulation.
     */
    var faceArray137: Array<FloatArray>? = null
        get() {
            pointLandMark137?.let {
                field = FaceLandmarks.buildTriangleVertices(it,
                    FaceLandmarks.type137, field)
            }
            return field
        }
        private set
    /**
     * Built from the same 137 points with the teeth triangulation. Unlike the two properties
     * above, its setter is public, but any value assigned to it is replaced on the next read while
     * pointLandMark137 is set.
     */
    var teethArray137: Array<FloatArray>? = null
        get() {
            pointLandMark137?.let {
                field = FaceLandmarks.buildTriangleVertices(
                    it,
                    FaceLandmarks.typeTeeth, field
                )
            }
            return field
        }


    /**
     * Computes the eye region rectangles from pointLandMark104 and the eye sample points of the
     * 104 triangulation. The two non-null assertions throw if that triangulation or its sample
     * points are missing.
     */
    var eyeBoundBox: Array<RectF>? = null
        get() {
            pointLandMark104?.let {
                field = FaceLandmarks.computeRegionRects(
                    it,
                    FaceLandmarks.getTriangulation(FaceLandmarks.type104)!!.eyesSamplePoint!!, field
                )
            }
            return field
        }

}
