/*
 * Receives LiveRoomListPresenter's page results: refreshed pages, appended pages, and failures
 * flagged as refresh or not.
 */
package com.albevo.sdk.app.live.home;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public interface RoomListView {
    void onPullDownLoaded(List<MultiModel> data, boolean hasMore);

    void onPullUpLoaded(List<MultiModel> data, boolean hasMore);

    void onPullError(boolean pullDown);
}
