/*
 * Its one hook ignores the callback it is given and does nothing; the class has a private
 * constructor.
 */
package com.albevo.sdk.app.live.seat;

/**
 * The failure handling a seat callback falls back on: a failed seat operation leaves the seats as
 * they were, so there is nothing to undo.
 */
public final class SeatCallbacks {

    private SeatCallbacks() {
    }

    public static void onFailure(SeatController.SimpleCallback callback) {
    }
}
