/*
 * An immutable pair of one page's rows and its hasMore flag. The list reference is stored as
 * given, so the caller and this object share the same list.
 */
package com.albevo.player.v2.business.dynamic.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * One page of a dynamic list as rows, and whether another page follows.
 */
public class DynamicListResult {
    private final List<MultiModel> list;
    private final boolean hasMore;

    public DynamicListResult(List<MultiModel> list, boolean hasMore) {
        this.list = list;
        this.hasMore = hasMore;
    }

    public List<MultiModel> getList() {
        return list;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
