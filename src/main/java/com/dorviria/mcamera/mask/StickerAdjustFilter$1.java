/*
 * Handles each gesture detection result by storing the boxes on the filter. For every box with a
 * positive class index and a non-empty name, it adds that gesture's mask model and notifies the
 * gesture listener.
 */
package com.dorviria.mcamera.mask;

import android.text.TextUtils;

import com.core.glcore.cv.MMCVBoxes;
import com.dorviria.mcamera.mask.gesture.CVDetector;
import com.welnotec.MMBox;

class StickerAdjustFilter$1 implements CVDetector.GestureDetectorListener {
    final StickerAdjustFilter filter;

    StickerAdjustFilter$1 (StickerAdjustFilter filter) {
        this.filter = filter;
    }

    @Override
    public void gestureDetect(MMCVBoxes mmcvBoxes) {
        if (mmcvBoxes != null && mmcvBoxes.getDetectResult() != null && mmcvBoxes.getDetectResult().length > 0) {
            filter.mmcvBoxes = mmcvBoxes;

            for (MMBox box : mmcvBoxes.getDetectResult()) {

                String detectGestureName = box.class_name_;

                // A box with a class index of 0 or below, or with no name, is skipped, although
                // the whole result stays stored on the filter.
                if (box.class_index_ > 0 && !TextUtils.isEmpty(detectGestureName)) {

                    filter.addGestureMaskModel(detectGestureName);

                    if (filter.gestureDetectedListener != null)
                        filter.gestureDetectedListener.gestureDetected(detectGestureName);
                }
            }
        } else {
            // An empty or missing result clears the stored boxes and tells the tracking filter
            // that the gesture was lost.
            filter.mmcvBoxes = null;
            if (filter.mGestureTrackingFilter != null)
                filter.mGestureTrackingFilter.gestureMiss();
        }
    }
}
