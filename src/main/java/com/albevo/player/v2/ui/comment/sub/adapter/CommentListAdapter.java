/*
 * Shows a comment list with two row kinds: lyric items are bound by LrcViewHolder and all other
 * items by HubViewHolder. getItemViewType picks the kind for each item and, as a side effect,
 * records that a lyric item was seen; hasLyric reports that record. Hub rows get the current
 * listener when they are created, so setListener must be called before rows are created if delete
 * and report taps are to reach it. Item taps read the listener when the tap happens.
 */
package com.albevo.player.v2.ui.comment.sub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.albevo.player.v2.business.comment.model.entity.CommentModel;
import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.sdk.app.widget.recycler.PreLoadAdapter;
import com.albevo.sdk.app.widget.recyclerview.AbstractBaseRecyclerAdapter;

public class CommentListAdapter extends PreLoadAdapter<CommentModel> {
    private static final int TYPE_HUB = 1;
    private static final int TYPE_LRC = 0;
    private Context context;
    private TrackBundle trackBundle;
    private FeedModel feedModel;
    private CommentListAdapter.OnCommentActionListener listener;
    private String pageTag;

    /**
     * Set to true only inside getItemViewType and never reset, so hasLyric stays false until the
     * list has asked for the type of a lyric item.
     */
    private boolean lyricFound = false;

    public CommentListAdapter(Context context, String pageTag,
                              TrackBundle trackBundle, FeedModel feedModel) {
        super(context);
        this.context = context;
        this.trackBundle = trackBundle;
        this.feedModel = feedModel;
        this.pageTag = pageTag;
    }

    public boolean hasLyric() {
        return lyricFound;
    }

    @Override
    public int[] getLayoutResIds() {
        // Returns the two view-type constants that getItemViewType produces.
        return new int[]{TYPE_LRC, TYPE_HUB};
    }

    @Override
    protected AbstractBaseRecyclerAdapter.AbstractViewHolder<CommentModel> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The listener handed to the holder is the one stored at this moment; a later setListener
        // call does not reach holders that already exist.
        if (viewType == TYPE_HUB) {
            View hubView = LayoutInflater.from(context).inflate(R.layout.comment_hub, parent, false);
            HubViewHolder holder = new HubViewHolder(context, hubView, pageTag, trackBundle,
                    feedModel);
            holder.bindDeleteListener(listener);
            holder.bindReportListener(listener);
            return holder;
        } else {
            View lrcView = LayoutInflater.from(context).inflate(R.layout.comment_lrc, parent, false);
            return new LrcViewHolder(context, lrcView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        CommentModel commentModel = getItem(position);
        if (commentModel != null) {
            if (commentModel.isLyric()) {
                lyricFound = true;
                return TYPE_LRC;
            } else {
                return TYPE_HUB;
            }
        } else {
            // A null item takes the base class's view type instead of either comment kind.
            return super.getItemViewType(position);
        }
    }

    @Override
    protected void onItemClick(View itemView, CommentModel data, int position) {
        // The field is read once so that the null check and the call use the same reference.
        CommentListAdapter.OnCommentActionListener listener = this.listener;
        if (listener != null) {
            listener.onCommentClick(data);
        }
    }

    public void setListener(CommentListAdapter.OnCommentActionListener listener) {
        this.listener = listener;
    }

    public interface OnCommentActionListener {
        void onDeleteClick(CommentModel commentModel, int position);

        void onReportClick(CommentModel commentModel);

        void onCommentClick(CommentModel commentModel);
    }
}
