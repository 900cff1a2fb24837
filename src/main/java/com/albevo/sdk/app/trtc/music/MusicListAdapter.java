/*
 * Adapter for the owner's music list that turns row events into MusicItemListener calls: a row tap
 * plays the item and a tap on the delete icon asks to delete it. Both calls run after the base
 * class has handled the event and pass the row's data as a RecyclerItemModel.
 */
package com.albevo.sdk.app.trtc.music;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

class MusicListAdapter extends MultiAdapter {
    private final MusicItemListener listener;

    public MusicListAdapter(Context context, MusicItemListener listener, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, MultiData data, int position) {
        super.onItemClick(view, data, position);
        // Every item tap goes to onPlay; the cast takes each row's data to be a RecyclerItemModel.
        listener.onPlay((RecyclerItemModel) data, position);
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData data, int position) {
        super.dispatchItemEvent(view, data, position);
        // Only events from the musicDel view become delete requests; events from other child views
        // get only the base handling.
        if (view.getId() == R.id.musicDel) {
            listener.onDelete((RecyclerItemModel) data, position);
        }
    }

    interface MusicItemListener {
        void onPlay(RecyclerItemModel data, int position);

        void onDelete(RecyclerItemModel data, int position);
    }
}
