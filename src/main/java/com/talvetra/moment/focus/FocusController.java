/*
 * Turns per-frame detection results into focus requests for a FocusListener. applyFocus drops
 * frames that are null or have no size, and frames that any FrameSkipRule vetoes. When a face is
 * present, it builds a rect from the first face and reports it through onFocus, and through
 * onFaceFocus at most once until it is re-armed. With no face and center focus on, it reports a
 * square around the frame center. The last rects sent are kept so CameraUtil.needUpdateFocus can
 * suppress repeats, and setCenterFocus resets that state.
 */
package com.talvetra.moment.focus;

import android.graphics.Rect;

import com.core.glcore.cv.FrameInfo;
import com.core.glcore.util.CameraUtil;
import com.galravan.mdlog.MDLog;

public class FocusController {
    
    /**
     * The rules are checked in array order, and the first one that returns true ends applyFocus
     * for that frame. A null array is tolerated.
     */
    private final FrameSkipRule[] conditions;
    /**
     * Gates onFaceFocus: it is cleared after the first face focus and set again only by
     * setCenterFocus.
     */
    private boolean faceFocusPending = true;
    private boolean centerFocus;
    private Rect lastFocusRect = new Rect(0, 0, 0, 0);
    private Rect lastFaceRect = new Rect(0, 0, 0, 0);
    private final FocusListener listener;

    public FocusController(FocusListener listener, FrameSkipRule... conditions) {
        this.listener = listener;
        this.conditions = conditions;
    }

    public void applyFocus(FrameInfo frameInfo) {
        if (frameInfo == null) return;
        if (frameInfo.frameWidth <= 0 || frameInfo.frameHeight <= 0) return;
        if (conditions != null) {
            for (FrameSkipRule c : conditions) {
                if (c.shouldSkip(frameInfo)) {
                    return;
                }
            }
        }
        if (frameInfo.getFaceCount() > 0) {
            if (null != listener) {
                if (null == frameInfo.getFaceData(0)) return;
                float[] rect = frameInfo.getFaceData(0).getOrigFaceRect();
                // The face data is read as x, y, width and height, so right and bottom are origin
                // plus size. For example, {40, 60, 100, 120} gives Rect(40, 60, 140, 180), with
                // each value truncated to int separately.
                Rect r = new Rect((int) rect[0], (int) rect[1], (int) rect[0] + (int) rect[2], (int) rect[1] + (int) rect[3]);
                int mMaxFaceFocusDistance = 100;
                // The value 100 is passed as the threshold to needUpdateFocus, and lastFocusRect
                // changes only when that check reports that an update is due.
                if (CameraUtil.needUpdateFocus(lastFocusRect, r, mMaxFaceFocusDistance)) {
                    lastFocusRect = r;
                    listener.onFocus(frameInfo.frameHeight, frameInfo.frameWidth, r, true);
                }
                // Face focus requires center focus to be off and the pending flag to be set. It is
                // compared against lastFaceRect, which is separate from the rect used for onFocus.
                if (!centerFocus && faceFocusPending && CameraUtil.needUpdateFocus(lastFaceRect, r, mMaxFaceFocusDistance)) {
                    faceFocusPending = false;
                    lastFaceRect = r;
                    MDLog.i("lanfeng", "start face focus");
                    listener.onFaceFocus(frameInfo.frameHeight, frameInfo.frameWidth, r , true);
                }
            }
        } else if (centerFocus && null != listener) {
            // no face: focus on a square around the frame center
            int centerX = frameInfo.frameWidth >> 1;
            int centerY = frameInfo.frameHeight >> 1;
            // The half-side is a quarter of the smaller half-dimension. For example, a 1280x720
            // frame gives center (640, 360), d = 90 and Rect(550, 270, 730, 450).
            int d = Math.min(centerX, centerY) / 4;
            int left = Math.max(centerX - d, 0);
            int top = Math.max(centerY - d, 0);
            int right = Math.min(centerX + d, frameInfo.frameWidth);
            int bottom = Math.min(centerY + d, frameInfo.frameHeight);
            Rect rect = new Rect(left, top, right, bottom);
            int mMaxFaceFocusDistance = 100;
            if (CameraUtil.needUpdateFocus(lastFocusRect, rect, mMaxFaceFocusDistance)) {
                lastFocusRect = rect;
                listener.onFocus(frameInfo.frameWidth, frameInfo.frameHeight, rect, true);
            }
        }
    }

    /**
     * Besides switching the mode, this re-arms face focus and clears lastFocusRect so the next
     * qualifying frame reports again. lastFaceRect is left unchanged.
     */
    public void setCenterFocus(boolean enabled) {
        centerFocus = enabled;
        faceFocusPending = true;
        lastFocusRect.set(0, 0, 0, 0);
    }


    public interface FocusListener {
        void onFocus(int w, int h, Rect rect, boolean b);

        void onFaceFocus(int width, int height, Rect rect, boolean b);
    }
}
