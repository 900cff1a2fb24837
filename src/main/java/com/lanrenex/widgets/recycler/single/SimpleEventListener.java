/*
 * Typed by D, so the holder passes its item without casts.
 */
package com.lanrenex.widgets.recycler.single;

import android.view.View;

/**
 * Receives the events a SimpleViewHolder raises for its item.
 */
public interface SimpleEventListener<D> {
    void onItemEvent(View v, D data, int pos);
}
