/*
 * Callbacks the presenter uses to hand pages, load errors and confirmed removals to the list
 * screen.
 */
package com.albevo.sdk.app.live.disablemsg;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

interface DisableMsgView {

    void appendItems(List<MultiModel> items, boolean hasMore);

    void replaceItems(List<MultiModel> items, boolean hasMore);

    void onPullError(boolean isThePullOfTheFirstPage);

    void removeItem(int position);
}
