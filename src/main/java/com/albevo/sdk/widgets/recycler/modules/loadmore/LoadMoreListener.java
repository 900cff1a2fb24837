/*
 * Callback the load-more module uses to request the next page.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

public interface LoadMoreListener {


    /**
     * 请求加载更多；由重试触发时参数为 true
     */
    void onLoadMore(boolean fromRetry);
}
