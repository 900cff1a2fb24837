/*
 * Callbacks a music list screen receives: show items with a has-more flag, set the loading state,
 * update the list, and report an added track.
 */
package com.albevo.sdk.app.video.music;

import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

interface MusicListView2 {

    void showMusicList(List<MultiModel> items, boolean hasMore);

    void setLoading(boolean isLoading);

    void updateList(List<MultiModel> items, int originSize, boolean isRefresh);

    void onItemAdded(RecyclerItemModel music, int position);
}
