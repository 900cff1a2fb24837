/*
 * Callbacks from MusicListPresenter to the list screen: a full new list, a removed row, appended
 * rows, and the end of a load.
 */
package com.albevo.sdk.app.trtc.music;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

interface MusicListView {
    void setMusicList(List<MultiModel> result, boolean hasMore);

    void onMusicRemoved(int position);

    void onListAppended(List<MultiModel> data, boolean loadMoreEnabled);

    void onLoadEnd(boolean loadMoreEnabled);
}
