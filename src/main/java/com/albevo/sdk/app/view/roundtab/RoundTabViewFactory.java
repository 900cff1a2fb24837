/*
 * Creates a RoundTabHolder for every view type by inflating the round tab item layout.
 */
package com.albevo.sdk.app.view.roundtab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory;

public class RoundTabViewFactory implements ViewHolderFactory {

    @Override
    public MultiViewHolder createViewHolder(Context mContext, @NonNull ViewGroup view, int viewType) {
        // Passing false leaves attaching to the caller while still using the parent's layout
        // params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.live_item_round_tab_layout, view, false);
        return new RoundTabHolder(itemView);
    }
}
