/*
 * Resolves an automatic seat request's outcome from the shared SeatsModel seat list; notifyDone
 * only forwards to notifyEntered.
 */
package com.albevo.sdk.app.live.control;

import com.albevo.sdk.app.live.seat.SeatController;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.SeatsModel;

/**
 * Tells an automatic seat request that went through (request_seat with no seat, so the room picks
 * it) which seat the user takes: the first free seat of the room's seat list, neither the host's
 * nor taken nor locked. With no free seat left the request counts as failed.
 */
public final class SeatNotifier {

    private SeatNotifier() {
    }

    public static void notifyDone(SeatController.SimpleCallback callback) {
        notifyEntered(callback);
    }

    public static void notifyEntered(SeatController.SimpleCallback callback) {
        // A callback that is only a SimpleCallback is told nothing, neither success nor failure.
        if (!(callback instanceof SeatController.SeatCallback)) {
            return;
        }
        for (SeatModel seat : SeatsModel.getInstance().getSeatModels()) {
            // Scans in list order; a seat passes only if it is none of host, audience, taken or
            // closed. The first match's index goes to onSeatChanged, and callback() is not called.
            if (!seat.isHost() && !seat.isAudience() && !seat.isTaken() && !seat.isClosed()) {
                ((SeatController.SeatCallback) callback).onSeatChanged(seat.getIndex());
                return;
            }
        }
        callback.onFailure();
    }
}
