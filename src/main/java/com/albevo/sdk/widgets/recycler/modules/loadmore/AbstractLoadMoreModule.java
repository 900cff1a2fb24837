/*
 * Supplies defaults for most LoadMoreModule methods: actions do nothing, getters return null, and
 * isEnable returns false. Subclasses must still implement setRetryListener, setLoadMoreListener,
 * setPreLoadCount, enable and disable.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.View;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;

public abstract class AbstractLoadMoreModule implements LoadMoreModule {
    @Override
    public void checkLoadMore(int lastPosition) {

    }

    @Override
    public void resetLoadMore() {

    }

    @Override
    public LoadMoreView getLoadMoreView() {
        return null;
    }

    @Override
    public void setLoadEnd() {

    }

    @Override
    public void setLoadMoreView(LoadMoreView loadMoreView) {

    }

    @Override
    public BaseViewHolder createLoadMoreViewHolder(View view) {
        return null;
    }


    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setLoadFailed() {

    }

    @Override
    public LoadMoreStatus getLoadMoreStatus() {
        return null;
    }
}
