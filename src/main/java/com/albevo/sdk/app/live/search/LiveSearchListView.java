package com.albevo.sdk.app.live.search;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * isRefresh tells a failed first page or refresh apart from a failed load-more.
 */
interface LiveSearchListView {

    void onPullError(boolean isRefresh);

    void appendItems(List<MultiModel> items, boolean hasMore);

    void setItems(List<MultiModel> items, boolean hasMore);
}
