/*
 * Wraps one boolean flag, which reads false until setEnabled(true) is called.
 */
package com.albevo.sdk.business.business.live.model;

public class LiveToggle {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
