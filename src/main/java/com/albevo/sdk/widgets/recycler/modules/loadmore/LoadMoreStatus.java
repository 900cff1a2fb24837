/*
 * Footer states; SimpleLoadMoreView shows its loading view for both Loading and IDLE.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

public enum LoadMoreStatus {
    Loading,
    ERROR,
    End,
    IDLE,
}
