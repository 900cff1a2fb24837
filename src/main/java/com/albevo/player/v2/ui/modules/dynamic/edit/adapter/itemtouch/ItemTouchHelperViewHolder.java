/*
 * Base holder the callback checks: isDraggable gates all drag and swipe, and the empty hooks run
 * when an interaction starts and ends.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter.itemtouch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemTouchHelperViewHolder extends RecyclerView.ViewHolder {

    public ItemTouchHelperViewHolder(View itemView) {
        super(itemView);
    }

    abstract public boolean isDraggable();

    public void onItemSelected() {
    }

    public void onItemClear() {
    }
}
