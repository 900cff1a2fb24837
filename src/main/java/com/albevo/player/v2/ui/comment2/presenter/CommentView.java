/*
 * Callbacks by which comment results reach the page: a page of comments, flagged when it comes
 * from a refresh, a folder item's replies, and a changed comment, like or deletion.
 */
package com.albevo.player.v2.ui.comment2.presenter;

import com.albevo.player.v2.ui.comment2.model.CommentResult;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

/**
 * The comment page as CommentPresenter reports to it.
 */
public interface CommentView {

    void onCommentsLoaded(CommentResult result, boolean isRefreshEvent);

    void onRepliesLoaded(MultiModel folderItem, CommentResult result);

    void onCommentChanged(MultiModel commentItem);

    void onLikeChanged(MultiModel item);

    void onCommentDeleted(MultiModel item);
}
