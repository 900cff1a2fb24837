/*
 * Header row for voice comments. bind only reattaches the click on the mySing view, which
 * dispatches with a null item, so the receiver acts on the view and position alone.
 */
package com.albevo.player.v2.ui.comment2.holder;

import android.view.View;
import android.widget.TextView;

import com.albevo.player.R;
import com.albevo.player.v2.ui.comment2.model.CommentFolderModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class VoiceCommentHeadHolder extends MultiViewHolder<CommentFolderModel> {
    private final TextView titleView;
    private final TextView mySingView;

    public VoiceCommentHeadHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        mySingView = view.findViewById(R.id.mySing);
    }

    @Override
    public void bind(CommentFolderModel item) {
        // The bound model is not read; only the listener is refreshed.
        mySingView.setOnClickListener(this::onMySingClick);
    }

    private void onMySingClick(View v) {
        dispatchItemEvent(v, null, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
