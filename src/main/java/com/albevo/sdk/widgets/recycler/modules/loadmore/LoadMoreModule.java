/*
 * Contract between ModuleAdapter and a load-more implementation. The adapter uses isEnable to
 * decide whether a footer row exists and calls checkLoadMore on each bind. It builds the footer
 * through getLoadMoreView and createLoadMoreViewHolder, and shows getLoadMoreStatus on it.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.View;

import androidx.annotation.Nullable;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;

public interface LoadMoreModule {
    void setRetryListener(@Nullable View.OnClickListener listener);

    void checkLoadMore(int lastPosition);

    void resetLoadMore();

    LoadMoreView getLoadMoreView();

    void setLoadEnd();

    void setLoadMoreView(LoadMoreView moreView);

    BaseViewHolder createLoadMoreViewHolder(View view);

    /**
     * 传入回调设置是否可用加载更多功能
     */
    void setLoadMoreListener(@Nullable LoadMoreListener listener);

    /**
     * 预先加载条目
     */
    void setPreLoadCount(int count);

    /**
     * 是否启用该功能
     */
    boolean isEnable();

    void enable();

    void disable();

    void setLoadFailed();

    LoadMoreStatus getLoadMoreStatus();
}
