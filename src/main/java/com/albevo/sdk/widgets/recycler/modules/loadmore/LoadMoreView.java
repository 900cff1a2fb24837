/*
 * Footer view strategy: onCreateView builds the view inside the parent, and showStatus and
 * setRetryListener then update that view.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

import android.view.View;
import android.view.ViewGroup;

public interface LoadMoreView {

    void setRetryListener(View.OnClickListener listener);

    /**
     * 给特定的 View 设置加载更多的状态
     */
    void showStatus(LoadMoreStatus status);

    /**
     * 创建加载更多视图
     */
    View onCreateView(ViewGroup parent);
}
