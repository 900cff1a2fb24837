/*
 * Carries one frame through detection and drawing. Processors fill the public fields and
 * videoInfo, buildFaceData turns that result into FaceData wrappers, and the warp setters store
 * what drawing later reads back. Any code can write the public fields, but only buildFaceData
 * changes faces.
 */
package com.core.glcore.cv;

import com.welnotec.SingleFaceInfo;
import com.welnotec.beauty.BodyWarpInfo;
import com.welnotec.videoprocessor.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known about one camera frame: its bytes and layout as the processors set them, the
 * engine's raw result (videoInfo), the faces built from it and the warp points for drawing.
 */
public class FrameInfo {
    public int frameWidth;
    public int frameHeight;
    public int width;
    public int height;
    public int rotation;
    public boolean frontCamera;
    public byte[] frameData;
    public int imageWidth;
    public int imageHeight;
    public boolean flipShow;
    public int restoreDegree;
    public int rotateDegree;
    /**
     * Starts as an empty VideoInfo, but it is public and may be replaced or set to null;
     * buildFaceData handles both cases.
     */
    public VideoInfo videoInfo = new VideoInfo();
    /** What face-rig made of the frame, when it ran. */
    public FacerigData facerigData;

    private final List<FaceData> faces = new ArrayList<FaceData>();
    private float[] srcWarpPoints;
    private float[] dstWarpPoints;
    private BodyWarpInfo bodyWarpInfo;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * Rebuilds the face list from videoInfo, keeping at most maxFaceNum faces in the engine's
     * order.
     */
    public void buildFaceData(int maxFaceNum) {
        // Cleared first, so a frame with no result keeps no faces left over from the previous
        // frame.
        faces.clear();
        SingleFaceInfo[] infos = videoInfo == null ? null : videoInfo.facesinfo_;
        if (infos == null) {
            return;
        }
        // Stops once maxFaceNum faces are kept and skips null entries. With five infos, index 1
        // null and a limit of 3, the faces come from indexes 0, 2 and 3; a limit of 0 or less
        // keeps none.
        for (int i = 0; i < infos.length && faces.size() < maxFaceNum; i++) {
            if (infos[i] != null) {
                faces.add(new FaceData(infos[i]));
            }
        }
    }

    public int getFaceCount() {
        return faces.size();
    }

    /** Null for an index with no face. */
    public FaceData getFaceData(int index) {
        if (index < 0 || index >= faces.size()) {
            return null;
        }
        return faces.get(index);
    }

    public float[] getSrcWarpPoints() {
        return srcWarpPoints;
    }

    public void setSrcWarpPoints(float[] srcWarpPoints) {
        this.srcWarpPoints = srcWarpPoints;
    }

    public float[] getDstWarpPoints() {
        return dstWarpPoints;
    }

    public void setDstWarpPoints(float[] dstWarpPoints) {
        this.dstWarpPoints = dstWarpPoints;
    }

    public void setBodyWarpInfo(BodyWarpInfo bodyWarpInfo) {
        this.bodyWarpInfo = bodyWarpInfo;
    }
}
