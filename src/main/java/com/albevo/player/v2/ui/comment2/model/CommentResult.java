/*
 * Wraps a list of rows for the view; the list is stored as given, so the caller's list and
 * getList() are the same object.
 */
package com.albevo.player.v2.ui.comment2.model;

import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.List;

/**
 * One page of comment rows (comments, their fold rows, or the replies of one fold) as the list
 * shows them.
 */
public class CommentResult {
    private final List<MultiModel> list;

    public CommentResult(List<MultiModel> list) {
        this.list = list;
    }

    public List<MultiModel> getList() {
        return list;
    }
}
