/*
 * Callbacks of the post list: a refreshed first page or a further page of rows, a failed load, and
 * a writer's new follow state by user id.
 */
package com.albevo.player.v2.ui.modules.dynamic.home.presenter;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * The post list as DynamicContentPresenter sees it: pages of rows, a failed load, and follow
 * changes. A page read from a cache says so, as it can't be paged on.
 */
public interface DynamicContentView {

    void onRefreshSucceed(List<MultiModel> list, boolean isCacheMode);

    void onLoadMoreSucceed(List<MultiModel> list, boolean isCacheMode);

    void onLoadFailed(boolean isCacheMode);

    void onFollowChanged(String userId, boolean followed);
}
