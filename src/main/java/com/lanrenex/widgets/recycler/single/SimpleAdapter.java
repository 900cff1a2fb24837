/*
 * Single-view-type counterpart of MultiAdapter: it keeps a typed list of items, reports its size
 * to ModuleAdapter, and binds each item directly to a holder of type VH. Every bind re-attaches a
 * click listener that reports to onItemClick with the holder's current position, and gives the
 * holder a shared forwarder whose events end up in onItemEvent. Lists are changed through
 * setItems, addItem, addItems and clearItems, each of which calls the matching notify method.
 */
package com.lanrenex.widgets.recycler.single;

import android.content.Context;
import android.view.View;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.widgets.recycler.modules.ModuleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-type adapter. It mirrors MultiAdapter: item clicks go to onItemClick, holder events to
 * onItemEvent.
 */
public abstract class SimpleAdapter<D, VH extends SimpleViewHolder<D>> extends ModuleAdapter<VH> {

    /**
     * A single forwarder is shared by all holders; it relays holder events to onItemEvent.
     */
    private SimpleEventListener eventListener;

    private Context             context;

    /**
     * Returned directly by getItems; changes made through that reference get no notify call.
     */
    private List<D>             items;

    public SimpleAdapter(Context context) {
        this.items = new ArrayList<>();
        this.eventListener = new ItemEventForwarder();
        this.context = context;
    }

    public void setItems(List<D> items) {
        setItems(items, false);
    }

    /**
     * Without force, null or empty input is ignored and the old items stay; with force, the list
     * is cleared, null leaves it empty, and a full refresh follows.
     */
    public void setItems(List<D> items, boolean force) {
        if (!force) {
            if (CollectionUtils.isEmpty(items)) {
                return;
            }
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public void addItem(D item) {
        if (item == null) {
            return;
        }
        // Read before adding so the insert is announced at the old end, e.g. 5 items gives
        // insert(5, 1).
        int startPos = getDataCount();
        this.items.add(item);
        notifyItemRangeInserted(startPos, 1);
    }

    public void addItems(List<D> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        int startPos = getDataCount();
        this.items.addAll(items);
        notifyItemRangeInserted(startPos, CollectionUtils.size(items));
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public List<D> getItems() {
        return items;
    }

    @Override
    protected void bindData(VH holder, int position) {
        D item = this.items.get(position);
        // Rebound on each bind so a recycled holder's click listener captures the item now at this
        // position.
        bindClickListener(item, holder);
        // Null items get a listener but are never bound, and their clicks are ignored.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    protected void bindData(VH holder, int position, List<Object> payloads) {
        D item = this.items.get(position);
        bindClickListener(item, holder);
        if (item != null) {
            holder.bind(item, payloads);
        }
    }

    @Override
    public int getDataCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Called when an item view is clicked; override to handle it.
     */
    protected void onItemClick(View view, D item, int position) {

    }

    /**
     * Called for events dispatched by a view holder; override to handle them.
     */
    protected void onItemEvent(View view, D item, int position) {

    }

    public Context getContext() {
        return context;
    }

    private void bindClickListener(D item, VH holder) {
        holder.itemView.setOnClickListener(v -> dispatchItemClick(item, holder, v));
        holder.setEventListener(eventListener);
    }

    /**
     * Takes Object and casts back to D; the value is always an element of the D list captured in
     * bindClickListener.
     */
    private void dispatchItemClick(Object item, SimpleViewHolder holder, View view) {
        if (item != null) {
            // Position is read from the holder at click time, not the value bound earlier.
            onItemClick(view, (D) item, holder.getAdapterPosition());
        }
    }

    /**
     * Holder events arrive here and go to onItemEvent.
     */
    private class ItemEventForwarder implements SimpleEventListener<D> {

        @Override
        public void onItemEvent(View v, D data, int pos) {
            // Qualified call, since this class's own method has the same name and would otherwise
            // call itself.
            SimpleAdapter.this.onItemEvent(v, data, pos);
        }
    }
}
