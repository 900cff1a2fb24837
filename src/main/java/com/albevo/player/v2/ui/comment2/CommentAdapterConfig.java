/*
 * Builds the comment list's view holders: createViewHolder maps each row type number to a layout
 * and holder class, and passes the item width to the holders whose layout depends on it. Types 1
 * and 2 share the text layout and differ only in holder class; the fold row and both headers take
 * no width. An unknown type throws, so every type number a list produces must have a case here.
 */
package com.albevo.player.v2.ui.comment2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.albevo.player.v2.ui.comment2.holder.ChildTextCommentHolder;
import com.albevo.player.v2.ui.comment2.holder.CommentFolderHolder;
import com.albevo.player.v2.ui.comment2.holder.NormalCommentHeadHolder;
import com.albevo.player.v2.ui.comment2.holder.ParentTextCommentHolder;
import com.albevo.player.v2.ui.comment2.holder.ReplyTextCommentHolder;
import com.albevo.player.v2.ui.comment2.holder.VoiceCommentHeadHolder;
import com.albevo.player.v2.ui.comment2.holder.VoiceCommentHolder;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

/**
 * The comment list's holders by row type (see CommentPresenter); text and voice rows are laid out
 * for the given item width.
 */
public class CommentAdapterConfig implements ViewHolderFactory {
    private final int itemWidth;

    public CommentAdapterConfig(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public MultiViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The type numbers match the ones CommentPresenter gives its MultiModels, for example 4
        // for a fold row and 5 for a voice comment.
        switch (viewType) {
            case 1:
                return new ParentTextCommentHolder(inflate(inflater, R.layout.item_comment_text, parent), itemWidth);
            case 2:
                return new ChildTextCommentHolder(inflate(inflater, R.layout.item_comment_text, parent), itemWidth);
            case 3:
                return new ReplyTextCommentHolder(inflate(inflater, R.layout.item_comment_reply, parent), itemWidth);
            case 4:
                return new CommentFolderHolder(inflate(inflater, R.layout.item_comment_folder, parent));
            case 5:
                return new VoiceCommentHolder(inflate(inflater, R.layout.item_comment_voice, parent), itemWidth);
            case 6:
                return new NormalCommentHeadHolder(inflate(inflater, R.layout.item_comment_head_normal, parent));
            case 7:
                return new VoiceCommentHeadHolder(inflate(inflater, R.layout.item_comment_head_voice, parent));
            default:
                // Throws for any type outside 1 to 7.
                throw new UnsupportedOperationException("not support " + viewType);
        }
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply while the list, not the
        // inflater, adds the view.
        return inflater.inflate(layout, parent, false);
    }
}
