package com.albevo.sdk.app.live.control;

import com.albevo.sdk.app.live.seat.SeatController;

/**
 * What a seat callback does when its operation went through and it has nothing of its own to do:
 * the seats are refreshed by the room's seat messages, so nothing is left to notify.
 */
public final class SeatNotifier {

    private SeatNotifier() {
    }

    public static void notifyDone(SeatController.SimpleCallback callback) {
    }

    public static void notifyEntered(SeatController.SimpleCallback callback) {
    }
}
