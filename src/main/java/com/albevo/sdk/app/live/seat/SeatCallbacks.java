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

    /**
     * The success a seat request falls back on when the server names no seat: the seat itself
     * arrives with the room's seat signal, so there is nothing more to do here.
     */
    public static void onEntered(SeatController.SimpleCallback callback) {
    }
}
