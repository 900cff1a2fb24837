/*
 * Picks the row holder and layout for each view type used by the music adapters.
 */
package com.albevo.sdk.app.video.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

class MusicViewHolderFactory implements ViewHolderFactory {

    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the production item layout into MusicItemViewHolder2, and type 0
        // inflates the list item layout into MusicItemViewHolder; neither is attached to the
        // parent, since RecyclerView adds the row itself.
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.live_production_music_item, parent, false);
            return new MusicItemViewHolder2(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.live_list_music_item, parent, false);
            return new MusicItemViewHolder(v);
        }

        // Any other view type gets null.
        return null;
    }
}
