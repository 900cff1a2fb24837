package com.albevo.sdk.app.trtc.room;

/**
 * Called with the seat number the user picked. Whether numbering starts at zero or one is left to
 * the caller.
 */
public interface SeatSelectListener {
    void onSeatSelected(int seatNumber);
}
