package com.albevo.sdk.app.live.disablemsg;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

interface DisableMsgView {

    void replaceItems(List<MultiModel> items, boolean hasMore);

    void appendItems(List<MultiModel> items, boolean hasMore);

    /**
     * True for a first-page failure, false for a next-page failure.
     */
    void onPullError(boolean isThePullOfTheFirstPage);

    /**
     * The argument is the adapter position, not an ID.
     */
    void removeItem(int itemID);
}
