/*
 * Music list adapter that forwards every row tap, and every tap on a view with the musicDel id, to
 * an OnMusicActionListener as a RecyclerItemModel with its position; the base MultiAdapter
 * handling runs first in both cases.
 */
package com.albevo.sdk.app.video.music;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

class MusicListAdapter extends MultiAdapter {

    private final OnMusicActionListener listener;

    public MusicListAdapter(Context context, OnMusicActionListener listener, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, MultiData item, int position) {
        super.onItemClick(view, item, position);
        // Each item must be a RecyclerItemModel and the listener must be non-null; neither is
        // checked here.
        RecyclerItemModel itemModel = (RecyclerItemModel) item;
        listener.onItemClick(itemModel, position);
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData item, int position) {
        super.dispatchItemEvent(view, item, position);

        int id = view.getId();
        // Other child-view events go only to the base class.
        if (id == R.id.musicDel) {
            RecyclerItemModel itemModel = (RecyclerItemModel) item;
            listener.onDelete(itemModel, position);
        }
    }

    interface OnMusicActionListener {

        void onItemClick(RecyclerItemModel m, int position);

        void onDelete(RecyclerItemModel m, int position);
    }
}
