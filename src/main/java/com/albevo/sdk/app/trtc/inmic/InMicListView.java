/*
 * Callbacks InMicListPresenter uses to hand list pages and load failures to the list screen. Each
 * page carries a count, its entries as MultiModel items, and a hasMore flag.
 */
package com.albevo.sdk.app.trtc.inmic;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

public interface InMicListView {

    void onRefreshSuccess(int score,List<MultiModel> entryList, boolean hasMore);

    void onPullError(boolean isRefresh);

    void onLoadMoreSuccess(int score,List<MultiModel> entryList, boolean hasMore);
}
