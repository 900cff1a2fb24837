package com.albevo.sdk.business.business.live.model;

/**
 * The user's auth status: certified and mobile bound; both default to false.
 */
public class ToggleModel {
    private boolean certified;
    private boolean mobileBound;

    public boolean isCertified() {
        return certified;
    }

    public boolean isMobileBound() {
        return mobileBound;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public void setMobileBound(boolean mobileBound) {
        this.mobileBound = mobileBound;
    }
}
