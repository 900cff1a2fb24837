/*
 * Callbacks through which the rank presenter delivers a loaded page or reports a failure.
 */
package com.albevo.sdk.app.ui.rank.global;

import com.albevo.sdk.business.business.live.model.LiveRoomDetail;

public interface LiveGlobalRankView {
    void onRankLoaded(boolean isRefresh, LiveRoomDetail roomDetail);

    void onError();
}
