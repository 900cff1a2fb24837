/*
 * Picks the row holder and layout by view type: type 1 gets a ProductionMusicViewHolder with the
 * production item layout, and type 0 gets a MusicListViewHolder with the list item layout.
 */
package com.albevo.sdk.app.trtc.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class MusicViewHolderFactory implements ViewHolderFactory {
    @Override
    public MultiViewHolder createViewHolder(Context context, @NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ProductionMusicViewHolder(LayoutInflater.from(context).inflate(R.layout.live_production_music_item, parent, false));
        } else if (viewType == 0) {
            return new MusicListViewHolder(LayoutInflater.from(context).inflate(R.layout.live_list_music_item, parent, false));
        }
        // Any other view type returns null.
        return null;
    }
}
