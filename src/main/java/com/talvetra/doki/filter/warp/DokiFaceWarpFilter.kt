/*
 * Supplies multi-face warp meshes by filling one shared BeautyWarpParams from the frame info and
 * each face, asking VideoBeautyManager to compute warped key points, and storing the result in the
 * inherited warpPoints.
 */
package com.talvetra.doki.filter.warp

import com.core.glcore.cv.VideoBeautyManager
import com.talvetra.doki.media.entity.FaceParameter
import com.welnotec.beauty.BeautyWarpInfo
import com.welnotec.beauty.BeautyWarpParams

class DokiFaceWarpFilter : BaseFaceWarpFilter() {
    /**
     * Params and info are created once and overwritten for every face, so values from one call can
     * carry into the next.
     */
    val params: BeautyWarpParams by lazy {
        BeautyWarpParams()
    }
    val info: BeautyWarpInfo by lazy {
        BeautyWarpInfo()
    }

    private fun buildWarpParams(faceParameter: FaceParameter): BeautyWarpParams {
        // mmcvInfo must have been set through setMMCVInfo before any warp, or the !! throws.
        mmcvInfo!!.run {
            params.image_width_ = width // 图像宽度
            params.image_height_ = height // 图像高度
            params.is_stable_ = false
            params.multifaces_switch_ = true // 是否支持多脸
            params.fliped_show_ = frontCamera // 是否需要镜像给用户看到
            params.warp_type_ = 10
            params.restore_degree_ = frameWidth // 画布旋转角度
            params.rotate_degree_ = rotation // 图像旋转角度
            params.face_warp_gradual_switch_ = true
            params.warp_level_group_ = arrayOf(
                faceParameter.xCameraWarpLevelParams.cloneParams() // 美型参数
            )
            params.landmarks104_ = arrayOf(faceParameter.faceWarpLandMark104) // 脸部关键点
            params.euler_angle_ = arrayOf(faceParameter.eulerAngles) // 欧拉角
        }
        return params
    }

    override fun shouldWarp(): Boolean {
        // Warps only while faces are known and warped is false.
        return faceParameters?.isNotEmpty() == true && !warped // 是否需要美型
    }

    override fun getMode(): Int {
        return BaseFaceWarpFilter.multiFaceMode()
    }

    override fun computeWarpPoints(faceParameter: FaceParameter): WarpPoint {
        val params = buildWarpParams(faceParameter)
        // Brow thickness and eye size are zeroed on the level parameters before the manager runs,
        // so these two never take part in this warp.
        params.warp_level_group_.forEach {
            it.apply {
                brows_thickness_ = 0f // 眉毛粗细
                eye_size_ = 0f // 眼睛大小
            }
        }
        // If warpKeyPoints returns false, the shared warpPoints is returned unchanged, still
        // holding the arrays from the last success, or nulls before any.
        VideoBeautyManager.getInstance().let { manager ->
            if (manager.warpKeyPoints(params, info)) {
                warpPoints.apply {
                    setSrcPoints(info.src_warp_points_)
                    setDstPoints(info.dst_warp_points_)
                }
            }
        }
        return warpPoints
    }
}
