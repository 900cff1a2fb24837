package com.talvetra.moment.focus;

import com.core.glcore.cv.FaceData;
import com.core.glcore.cv.FrameInfo;

public class LumaChecker implements FrameSkipRule {
    private long lastLuma = -20;

    // Adds up the Y-plane bytes of the given region onto the initial value.
    private long sumRegion(FrameInfo info, byte[] data, int startX, int startY, int width, int height, long initial) {
        // The frame width is used as the row stride and its height as the row count,
        // matching the size check below.
        int stride = info.getWidth();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                initial += data[(y + startY) * stride + (x + startX)] & 0xFF;
            }
        }
        return initial;
    }

    @Override
    public boolean shouldSkip(FrameInfo info) {
        // Missing info or no face never skips here; the remaining rules decide.
        if (info == null || info.getFaceCount() <= 0) return false;
        FaceData face = info.getFaceData(0);
        if (face == null) return false;
        byte[] frameData = info.frameData;
        float[] rect = face.getOrigFaceRect();
        int requiredSize = info.getWidth() * info.getHeight();
        int rectSize = (int) rect[2] * (int) rect[3];
        // only NV21/YUV420 sized buffers are inspected
        if (requiredSize * 3 / 2 == frameData.length  && requiredSize >= rectSize) {
            int left = Math.max((int) rect[0], 0);
            int top = Math.max((int) rect[1], 0);
            // Clamps the region to the right edge by trimming width when the face rect runs past
            // it.
            int width = Math.min((int) rect[2] + (int) rect[0], info.getWidth()) - left;
            int height = Math.min((int) rect[3] + (int) rect[1], info.getHeight()) - top;
            // Average luma over the face region; a zero-sized region would divide by zero.
            long luma = sumRegion(info, frameData, left, top, width, height, 0) / (width * height);
            // face brightness already acceptable, no refocus needed
            if (luma < 170 && luma > 100) return true;
            // Stored only when brightness falls outside 101..169; it is not read in this class.
            lastLuma = luma;
        }
        return false;
    }
}
