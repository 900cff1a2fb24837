/*
 * Base adapter that ItemTouchHelperCallback drives: a drag passes both positions to onItemMove,
 * and a swipe passes the swiped position to onItemDismiss.
 */
package com.albevo.player.v2.ui.modules.dynamic.edit.adapter.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemTouchHelperAdapter<T extends ItemTouchHelperViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * 拖拽触发
     */
    public abstract boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 侧滑触发
     */
    public abstract void onItemDismiss(int position);

}
