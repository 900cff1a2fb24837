package com.dorviria.mcamera.mask.facewarp;

import com.core.glcore.cv.FaceData;
import com.core.glcore.cv.FrameInfo;
import com.dorviria.mcamera.mask.FaceWarpFilter;
import com.welnotec.SingleFaceInfo;
import com.welnotec.beauty.BeautyProcessor;
import com.welnotec.beauty.BeautyWarpInfo;
import com.welnotec.beauty.BeautyWarpParams;

/**
 * Reshapes the first face of each frame: subclasses turn the face data into warp params, the warp
 * engine turns those into source and destination triangles, and FaceWarpFilter draws them. A frame
 * the engine gives no triangles for is drawn unchanged.
 */
public abstract class BaseFaceWarpFilter extends FaceWarpFilter implements IFaceWarp {
    protected final BeautyWarpParams warpParams = new BeautyWarpParams();
    protected int warpType = getDefaultWarpType();
    protected FrameInfo mmcvInfo;
    private BeautyProcessor beautyProcessor;

    protected abstract BeautyWarpParams buildParams(FrameInfo mmcvInfo, SingleFaceInfo faceInfo);

    /** True when this frame must be drawn unchanged. */
    protected abstract boolean notWarp();

    protected abstract int getDefaultWarpType();

    @Override
    public void setMMCVInfo(FrameInfo info) {
        this.mmcvInfo = info;
        if (info != null && !notWarp()) {
            FaceData face = info.getFaceData(0);
            if (face != null && face.getFaceInfo() != null) {
                if (beautyProcessor == null) {
                    beautyProcessor = new BeautyProcessor();
                }
                BeautyWarpInfo warpInfo = new BeautyWarpInfo();
                beautyProcessor.GetWarpKeyPoints(buildParams(info, face.getFaceInfo()), warpInfo);
                info.setSrcWarpPoints(warpInfo.src_warp_points_);
                info.setDstWarpPoints(warpInfo.dst_warp_points_);
            }
        }
        super.setMMCVInfo(info);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (beautyProcessor != null) {
            beautyProcessor.Release();
            beautyProcessor = null;
        }
    }
}
