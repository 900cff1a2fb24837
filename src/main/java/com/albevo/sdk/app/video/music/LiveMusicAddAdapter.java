/*
 * Music list adapter that leaves view creation and binding to the base MultiAdapter and reports
 * taps on a row's add icon to an OnAddListener.
 */
package com.albevo.sdk.app.video.music;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

class LiveMusicAddAdapter extends MultiAdapter {

    private final OnAddListener listener;

    public LiveMusicAddAdapter(Context context, OnAddListener listener, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
        this.listener = listener;
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData item, int position) {
        super.dispatchItemEvent(view, item, position);

        int id = view.getId();
        // Only a view with the musicAddIcon id reaches the listener, after the base handling has
        // run; the item must be a RecyclerItemModel or the cast throws.
        if (id == R.id.musicAddIcon) {
            RecyclerItemModel itemModel = (RecyclerItemModel) item;
            listener.onAdd(itemModel, position);
        }
    }

    interface OnAddListener {

        void onAdd(RecyclerItemModel music, int position);
    }
}
