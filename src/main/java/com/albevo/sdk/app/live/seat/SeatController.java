package com.albevo.sdk.app.live.seat;

/**
 * Seat operations of a voice room report back through these callbacks.
 */
public class SeatController {

    /**
     * callback runs when the operation went through, onFailure when it did not.
     */
    public interface SimpleCallback {
        void callback();

        void onFailure();
    }

    /**
     * Also told the index of the seat the user was given.
     */
    public interface SeatCallback extends SimpleCallback {
        void onSeatChanged(int index);
    }

    public interface SeatIndexCallback {
        void onSeatIndex(int index);

        void onFailure();
    }
}
