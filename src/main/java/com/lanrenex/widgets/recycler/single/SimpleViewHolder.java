/*
 * Base holder typed by the item class D: subclasses render in bind(D) and report item events
 * through dispatchEvent, which forwards them to the listener.
 */
package com.lanrenex.widgets.recycler.single;

import android.content.Context;
import android.view.View;

import com.albevo.sdk.widgets.recycler.BaseViewHolder;

import java.util.List;

/**
 * Base holder for SimpleAdapter. The adapter sets the event listener when it binds the holder.
 */
public abstract class SimpleViewHolder<D> extends BaseViewHolder {

    private SimpleEventListener<D> eventListener;

    protected Context context;

    public SimpleViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Package-private, so only classes in this package can install the listener; a later call
     * replaces the earlier one.
     */
    void setEventListener(SimpleEventListener<D> eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Events raised before the adapter has bound this holder are dropped.
     */
    protected void dispatchEvent(View view, D item, int pos) {
        if (eventListener != null) {
            eventListener.onItemEvent(view, item, pos);
        }
    }

    public abstract void bind(D data);

    /**
     * By default the payloads are ignored and the full bind runs.
     */
    public void bind(D data, List<Object> payloads) {
        bind(data);
    }
}
