/*
 * Base for holders that MultiAdapter builds: a subclass renders one MultiData type in bind, and
 * can call dispatchItemEvent to report a child-view event to the adapter through the listener the
 * adapter sets on each bind.
 */
package com.lanrenex.widgets.recycler.multi.adapter;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

public abstract class MultiViewHolder<D extends MultiData> extends BaseViewHolder {

    private ItemEventListener eventListener;

    protected Context         context;

    public MultiViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Package-private, so only adapter code in this package can set it.
     */
    void setEventListener(ItemEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Does nothing until a listener has been set, which happens when the holder is first bound.
     */
    protected void dispatchItemEvent(View view, MultiData item, int pos) {
        if (eventListener != null) {
            eventListener.onItemEvent(view, item, pos);
        }
    }

    public abstract void bind(D data);

    /**
     * The default ignores the payloads and does not fall back to bind(data), so a subclass that
     * gets payload updates must override it.
     */
    public void bind(D data, List<Object> payloads) {

    }
}
