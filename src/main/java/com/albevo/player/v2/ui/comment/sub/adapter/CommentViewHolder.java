/*
 * Base row of the song comment list that registers itself with LikeNotifier when bound, so later
 * like changes reach every registered row through onLikeStateChanged.
 */
package com.albevo.player.v2.ui.comment.sub.adapter;

import android.content.Context;
import android.view.View;

import com.albevo.player.v2.business.comment.model.entity.CommentModel;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;

/**
 * A row of the song comment list, told when a comment's like state changes.
 */
public abstract class CommentViewHolder extends AbstractBaseRecyclerAdapter.AbstractViewHolder<CommentModel> {

    public CommentViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /** A bound row hears the like changes of its comment. */
    @Override
    public void bind() {
        LikeNotifier.register(this);
    }

    /**
     * Called on every registered row, not just the one showing commentId, so an implementation
     * must compare the id itself.
     */
    public abstract void onLikeStateChanged(boolean like, int commentId);
}
