/*
 * Adds nothing to LoadMoreView; subclasses implement all three of its methods.
 */
package com.albevo.sdk.widgets.recycler.modules.loadmore;

public abstract class AbstractLoadMoreView implements LoadMoreView {
}
