/*
 * Receives the music works presenter's results: a first page replaces the list, later pages are
 * appended, and a saved work comes back with its list position.
 */
package com.albevo.live.trtc.ui.music;

import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * Callbacks from LiveMusicProductionPresenter to the production list.
 */
interface MusicListView {
    void showData(List<MultiModel> list, int count, boolean hasMore);

    void appendData(List<MultiModel> list, boolean hasMore);

    /**
     * hasData is false when a page failed to load.
     */
    void updateLoadMore(boolean hasData);

    void addLocalMusic(RecyclerItemModel music, int position);
}
