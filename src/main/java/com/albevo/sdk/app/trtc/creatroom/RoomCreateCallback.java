/*
 * Reports the outcome of room creation: either the created pair with its category, or the failure.
 */
package com.albevo.sdk.app.trtc.creatroom;

import android.util.Pair;

public interface RoomCreateCallback {
    void roomCreated(Pair<Integer, Integer> pair, String category);

    void roomCreateFailed(Throwable throwable);
}
