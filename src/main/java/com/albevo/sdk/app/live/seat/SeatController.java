/*
 * Runs seat requests on its own task pool, bound at construction to a view-destroy checker, and
 * maps each request's success or error onto the caller's SimpleCallback. requestSeat is
 * operateSeat with "request_seat" and no seat.
 */
package com.albevo.sdk.app.live.seat;

import android.content.Context;

import app.live.base.AppContext;
import app.net.task.TaskFactory;
import app.net.task.ViewDestroyChecker;

/**
 * Seat operations of a voice room report back through these callbacks.
 */
public class SeatController {

    private final TaskFactory workPool = TaskFactory.create();

    /**
     * Results are dropped once the host's view is destroyed.
     */
    public SeatController(Context context, ViewDestroyChecker host) {
        workPool.setViewDestroyChecker(host);
    }

    /**
     * Sends the seat action (the sign of a role permission: request_seat, leave_seat, enable_seat,
     * ...) for userId on the seat at index of the room, as the live repository's voice-room action
     * (the sign is the request's path on the live server); a failed request leaves the seats as
     * they are.
     */
    public void operateSeat(String action, int roomId, int index, String userId, SimpleCallback callback) {
        // The repository call runs on the pool, off the caller's thread; success calls callback()
        // and ignores the result.
        workPool.submit(() -> AppContext.getInstance().getDatabase().getLiveRepository()
                        .voiceRoomAction(action, roomId, index, userId))
                .onSuccess(result -> callback.callback())
                .onError(error -> {
                    callback.onFailure();
                    return false;
                })
                .apply();
    }

    /**
     * Asks the room for a free seat for userId (request_seat with no seat index); the server picks
     * the seat, so only callback or onFailure is told.
     */
    public void requestSeat(int roomId, String userId, SeatCallback callback) {
        // The SeatCallback is passed on as a SimpleCallback, so onSeatChanged is never called
        // here; SeatNotifier.notifyEntered is what reports a seat to it.
        operateSeat("request_seat", roomId, -1, userId, callback);
    }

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
