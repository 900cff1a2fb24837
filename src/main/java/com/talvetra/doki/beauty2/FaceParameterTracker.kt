/*
 * Keeps per-face data built from each frame's face detection results and fills one shared warp
 * parameter set. The entry point is update: when the frame's face count differs from the stored
 * faceCount, or the frame has no faces or no videoInfo, it clears faceParameters and
 * buildFaceParameters refills it. updateWarpParams then copies the beauty levels, makeup and
 * landmarks into the first face's FaceParameter and loads warpParams. Only facesinfo[0] is read,
 * so the map holds at most one entry; faceCount, faceParameters and warpParams persist between
 * calls.
 */
package com.talvetra.doki.beauty2

import com.core.glcore.cv.FrameInfo
import com.talvetra.doki.makeup.FaceBeauty
import com.talvetra.doki.makeup.MakeUpControl
import com.talvetra.doki.media.entity.FaceParameter
import com.welnotec.SingleFaceInfo
import com.welnotec.beauty.BeautyWarpParams
import java.util.concurrent.ConcurrentHashMap

class FaceParameterTracker {

    /**
     * Face count of the frame the map was last built for; 0 means the next frame with faces
     * triggers a rebuild.
     */
    private var faceCount: Int = 0
    /**
     * One instance is reused every frame: updateWarpParams overwrites its fields and gives it new
     * one-slot arrays, and an early return leaves the previous frame's values in place.
     */
    private val warpParams: BeautyWarpParams = BeautyWarpParams()
    private var faceParameters = ConcurrentHashMap<Int, FaceParameter>()

    /**
     * Returns the stored entry for trackId, or a new FaceParameter that is not added to the map.
     */
    private fun findFaceParameter(trackId: Int): FaceParameter {
        var res = faceParameters[trackId]
        if (null == res) {
            res = FaceParameter()
        }
        return res
    }


    /**
     * 更新FaceWarpParams的数据
     */
    private fun updateWarpParams(frameInfo: FrameInfo, faceBeauty: FaceBeauty, makeupConfig: MakeUpControl
    ) {
        // Returns without touching warpParams when there is no videoInfo, no faces, or an empty
        // face list.
        val videoInfo = frameInfo.videoInfo ?: return
        if (frameInfo.faceCount == 0) {
            return
        }

        val facesinfo = videoInfo.facesinfo_ ?: return
        if (facesinfo.isEmpty()) {
            return
        }

        var width = frameInfo.width
        var height = frameInfo.height

        warpParams.image_width_ = width
        warpParams.image_height_ = height
        warpParams.is_stable_ = false
        warpParams.multifaces_switch_ = true
        warpParams.fliped_show_ = frameInfo.frontCamera// 是否镜像显示
        warpParams.warp_type_ = 10
        warpParams.restore_degree_ = frameInfo.frameWidth

        warpParams.rotate_degree_ = frameInfo.rotation
        warpParams.face_warp_gradual_switch_ = true
        // One-slot arrays, because only the first face is written, at index 0 below.
        warpParams.warp_level_group_ = arrayOfNulls(1)

        warpParams.landmarks104_ = arrayOfNulls(1)
        warpParams.euler_angle_ = arrayOfNulls(1)

        // 是否需要修正
        if ((frameInfo.frameWidth % 90 == 0 && frameInfo.frameWidth % 180 != 0)) {
            val temp = height
            height = width
            width = temp
        }

        // After a rebuild on the same frame, this finds the entry that buildFaceParameters just
        // stored.
        val param = findFaceParameter(facesinfo[0].tracking_id_)
        //每帧更新因子
        param.xCameraWarpLevelParams = faceBeauty.getParams()

        //更新所有美妆layer
        param.makeUp = makeupConfig.makeUp

        param.landMark104 = facesinfo[0].landmarks_104_
        param.landMark137 = facesinfo[0].landmarks_137_
        param.eulerAngles = facesinfo[0].euler_angles_
        param.faceBoundArray = facesinfo[0].face_rect_

        // landMark104 must be non-null here or the !! throws; the 137-point data is optional and
        // is converted only when present.
        param.pointVertexCoord104 =
            FaceLandmarks.toClipCoords(param.landMark104!!, width, height, param.pointVertexCoord104)
        if (param.landMark137 != null) {
            param.pointVertexCoord137 =
                FaceLandmarks.toClipCoords(param.landMark137!!, width, height, param.pointVertexCoord137)

            param.pointLandMark137 =
                FaceLandmarks.normalizeLandmarks(param.landMark137!!, width, height, param.pointLandMark137)
        }

        param.pointLandMark104 =
            FaceLandmarks.normalizeLandmarks(param.landMark104!!, width, height, param.pointLandMark104)

        // The smoothed result, not the raw landmarks, is what warpParams receives below.
        param.faceWarpLandMark104 = FaceLandmarks.smoothLandmarks(facesinfo[0].landmarks_104_, param.faceWarpLandMark104)


        warpParams.landmarks104_[0] = param.faceWarpLandMark104
        warpParams.euler_angle_[0] = facesinfo[0].euler_angles_

        //人脸形变参数
        warpParams.warp_level_group_[0] = param.xCameraWarpLevelParams.cloneParams()

        // The eye size sent to the warp is forced to 0, whatever faceBeauty returned.
        warpParams.warp_level_group_[0].eye_size_ = 0.0f
    }

    /**
     * 构建全新的FaceParameter
     */
    private fun buildFaceParameters(frameInfo: FrameInfo
    ) {
        // Requires a non-null videoInfo and a non-empty face list; faces beyond index 0 are
        // ignored.
        val faces = frameInfo.videoInfo!!.facesinfo_

        val sdkFace: SingleFaceInfo? = faces[0]
        if (sdkFace != null) {
            val face = FaceParameter()
            face.landMark104 = sdkFace.landmarks_104_
            face.landMark137 = sdkFace.landmarks_137_
            face.eulerAngles = sdkFace.euler_angles_
            face.faceID = sdkFace.tracking_id_

            val cameraAngle = frameInfo.frameWidth
            val reverse = cameraAngle % 90 == 0 && cameraAngle % 180 != 0
            val previewWidth = if (reverse) frameInfo.height else frameInfo.width
            val previewHeight = if (reverse) frameInfo.width else frameInfo.height

            face.previewWidth = previewWidth
            face.previewHeight = previewHeight


            face.pointVertexCoord104 =
                FaceLandmarks.toClipCoords(face.landMark104!!, face.previewWidth, face.previewHeight, face.pointVertexCoord104)

            if (face.landMark137 != null) {
                face.pointVertexCoord137 =
                    FaceLandmarks.toClipCoords(face.landMark137!!, face.previewWidth, face.previewHeight, face.pointVertexCoord137)
                face.pointLandMark137 =
                    FaceLandmarks.normalizeLandmarks(face.landMark137!!, face.previewWidth, face.previewHeight, face.pointLandMark137)
            }

            face.pointLandMark104 =
                FaceLandmarks.normalizeLandmarks(face.landMark104!!, face.previewWidth, face.previewHeight, face.pointLandMark104)

            this.faceParameters[sdkFace.tracking_id_] = face

        }
    }

    /**
     * A live view of the map's values, so it reflects later clears and rebuilds.
     */
    fun getFaceParameters(): Collection<FaceParameter> {
        return this.faceParameters.values
    }


    /**
     * Resets faceCount as well, so the next update that has faces rebuilds the map.
     */
    fun clear() {
        faceParameters.clear()
        this.faceCount = 0
    }

    /**
     * 每一帧更新Faces，人脸数量变化时重新构建，再更新Warp参数
     */
    fun update(
        frameInfo: FrameInfo,
        faceBeauty: FaceBeauty,
        makeupConfig: MakeUpControl
    ) {
        // Any change clears first, so a build always starts from an empty map. With 1 stored and 2
        // in the frame: clear, faceCount becomes 0, then 0 != 2 builds and stores 2. With 0 in the
        // frame: clear, no build, and updateWarpParams returns early.
        if (frameInfo.videoInfo == null || frameInfo.faceCount == 0 || faceCount != frameInfo.faceCount) {
            faceParameters.clear()
            faceCount = 0
        }
        //说明有新脸或者脸消失了
        if (faceCount != frameInfo.faceCount) {
            buildFaceParameters(frameInfo)
            faceCount = frameInfo.faceCount
        }

        updateWarpParams(frameInfo, faceBeauty, makeupConfig)
    }

}
