package com.albevo.sdk.business.business.live.model;

/**
 * The two stealth settings (invisible entry, mysterious contribution); both start as false.
 */
public class SwitchStateModel {
    private boolean invisible;
    private boolean mysterious;

    public boolean isInvisible() {
        return invisible;
    }

    public boolean isMysterious() {
        return mysterious;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setMysterious(boolean mysterious) {
        this.mysterious = mysterious;
    }
}
