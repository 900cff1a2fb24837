package com.albevo.sdk.business.business.live.model;

/**
 * Holds two independent flags; both default to false.
 */
public class ToggleModel {
    private boolean visible;
    private boolean pinned;

    public boolean isVisible() {
        return visible;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
