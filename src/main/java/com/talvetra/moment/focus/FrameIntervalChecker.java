package com.talvetra.moment.focus;

import com.core.glcore.cv.FrameInfo;

/**
 * Lets a frame through once every {@code interval} frames while a face is present,
 * or once after {@code skipLimit} consecutive frames without a face.
 */
public class FrameIntervalChecker implements FrameSkipRule {
    private int frameCount = 0;
    private int interval = 100;
    private int skipLimit = 100;
    private int skipCount = 0;

    @Override
    public boolean shouldSkip(FrameInfo info) {
        // a non-positive interval disables focusing entirely
        if (interval <= 0) return true;
        if (info.getFaceCount() > 0) {
            // frameCount starts at 0, so the first face frame passes; resetting to 1 then makes
            // the next pass come after interval frames, e.g. interval 100 lets frames 1 and 101
            // through.
            if (frameCount % interval == 0) {
                frameCount = 1;
                return false;
            }
            frameCount++;
            skipCount = 0;
        } else {
            skipCount++;
            // Uses equality, so a skipLimit of zero or less never lets a faceless frame through.
            if (skipCount == skipLimit) {
                skipCount = 0;
                return false;
            }
        }
        return true;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
