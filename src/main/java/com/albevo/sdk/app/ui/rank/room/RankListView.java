/*
 * Callbacks through which RankListPresenter delivers a loaded rank page or a failure.
 */
package com.albevo.sdk.app.ui.rank.room;

import com.albevo.sdk.business.business.live.model.LiveRoomDetail;

public interface RankListView {
    void onRankLoaded(LiveRoomDetail liveRoomDetail, boolean refresh);

    void onError();
}
