package com.albevo.sdk.business.business.live.model;

/**
 * Holds two flags that are set independently; both start as false.
 */
public class SwitchStateModel {
    private boolean visible;
    private boolean enabled;

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
