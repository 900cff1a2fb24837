/*
 * Adapter for pickable music rows that turns a tap on a row's add icon into
 * MusicAddListener.onAdd, after the base class has handled the event.
 */
package com.albevo.sdk.app.trtc.music;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class ProductionMusicAdapter extends MultiAdapter {
    private final MusicAddListener listener;

    public ProductionMusicAdapter(Context context, MusicAddListener listener, ViewHolderFactory viewHolderFactory) {
        super(context, viewHolderFactory);
        this.listener = listener;
    }

    @Override
    protected void dispatchItemEvent(View view, MultiData data, int position) {
        super.dispatchItemEvent(view, data, position);
        // Only the musicAddIcon view triggers an add, passing the row's data as a
        // RecyclerItemModel along with its position.
        if (view.getId() == R.id.musicAddIcon) {
            listener.onAdd((RecyclerItemModel) data, position);
        }
    }

    public interface MusicAddListener {
        void onAdd(RecyclerItemModel data, int position);
    }
}
