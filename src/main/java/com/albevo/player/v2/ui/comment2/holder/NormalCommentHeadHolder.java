/*
 * Header row above the comment list. It shows the current user's avatar and an entry view for
 * writing a comment, whose click dispatches with a null item, so the receiver reacts only to the
 * view and position.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class NormalCommentHeadHolder extends MultiViewHolder<CommentFolderModel> {
    private final TextView titleView;
    private final ImageView avatarView;
    private final TextView commentView;

    public NormalCommentHeadHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        avatarView = view.findViewById(R.id.userAvatar);
        commentView = view.findViewById(R.id.comment);
    }

    @Override
    public void bind(CommentFolderModel item) {
        // The avatar comes from the logged-in user's id, not from the bound model, which this
        // holder does not read.
        ImageLoader.loadAvatar(avatarView, AccountManager.getInstance().getUserId());
        // The listener is set again on every bind, and each call replaces the previous one.
        commentView.setOnClickListener(this::onCommentClick);
    }

    private void onCommentClick(View v) {
        dispatchItemEvent(v, null, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
