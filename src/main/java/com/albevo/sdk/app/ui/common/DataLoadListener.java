/*
 * Callbacks for a refresh cycle: refresh started, then success or failure of a refresh or a
 * load-more, with BaseConfig data.
 */
package com.albevo.sdk.app.ui.common;

import app.music.base.BaseConfig;

public interface DataLoadListener<D extends BaseConfig> {
    void onRefreshing();

    void onRefreshSuccess(D data);

    void onRefreshFailed(Throwable throwable);

    void onLoadMoreSuccess(D data);

    void onLoadMoreFailed(Throwable throwable);
}
