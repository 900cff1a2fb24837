/*
 * Gets the view that raised the event, plus the MultiData item and its position as the holder
 * passes them.
 */
package com.lanrenex.widgets.recycler.multi.adapter;

import android.view.View;

import com.albevo.sdk.widgets.recycler.item.MultiData;

/**
 * Receives the events a MultiViewHolder raises for its item.
 */
public interface ItemEventListener {
    void onItemEvent(View v, MultiData item, int pos);
}
