/*
 * Contract for vetoing a frame: returning true makes FocusController drop it before any focus
 * work.
 */
package com.talvetra.moment.focus;

import com.core.glcore.cv.FrameInfo;

public interface FrameSkipRule {
    boolean shouldSkip(FrameInfo frameInfo);
}
