/*
 * Called with a Context and the ViewGroup, so an implementation can inflate the holder it returns
 * for viewType.
 */
package com.lanrenex.widgets.recycler.multi.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Makes the MultiAdapter's view holder for a view type.
 */
public interface ViewHolderFactory {
    MultiViewHolder createViewHolder(Context context, ViewGroup viewGroup, int viewType);
}
