package com.albevo.sdk.app.trtc.room;

/**
 * Called with the PK apply sheet's new mode (its applyType) after an invite or a cancel.
 */
public interface SeatSelectListener {
    void onApplyTypeChanged(int applyType);
}
