/*
 * Callbacks for a music-picking screen: a page of results with the next page number, the end of a
 * load, one added track with its position, and a full list.
 */
package com.albevo.sdk.app.trtc.music;

import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

interface MusicSelectView {
    void onMusicPage(List<MultiModel> newData, int nextPageNum, boolean nextPageEnabled);

    void onLoadEnd(boolean nextPageEnabled);

    void onMusicAdded(RecyclerItemModel music, int position);

    void onMusicList(List<MultiModel> data, boolean hasMore);
}
