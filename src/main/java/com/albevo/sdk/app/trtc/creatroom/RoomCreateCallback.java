package com.albevo.sdk.app.trtc.creatroom;

import android.util.Pair;

/**
 * Result of RoomCreatePresenter.createRoom, delivered from its workflow.
 */
public interface RoomCreateCallback {
    void homeCreated(Pair<Integer, Integer> pair, String title);

    void homeCreateFailed(Throwable throwable);
}
