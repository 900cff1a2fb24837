/*
 * A frame skip rule that skips every frame while its flag is set and skips none otherwise. The
 * flag starts cleared.
 */
package com.talvetra.moment.focus;

import com.core.glcore.cv.FrameInfo;

public class FlagChecker implements FrameSkipRule {
    private boolean enabled = false;

    @Override
    public boolean shouldSkip(FrameInfo info) {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
