/*
 * Keeps an ordered list of MultiModel items and plugs it into the ModuleAdapter hooks: item count
 * and view type come from the list, holders come from the ViewHolderFactory keyed by each item's
 * multi type, and binding passes each item's MultiData to its MultiViewHolder. Each bind also
 * re-attaches a click listener that reports to onItemClick, and hands the holder a shared
 * forwarder so that events the holder raises reach dispatchItemEvent. List changes go through
 * setItems, addItem, addItems and clearItems, each of which calls the matching notify method.
 */
package com.lanrenex.widgets.recycler.multi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.widgets.recycler.BaseViewHolder;
import com.lanrenex.widgets.recycler.modules.ModuleAdapter;
import com.albevo.sdk.widgets.recycler.item.MultiData;
import com.albevo.sdk.widgets.recycler.item.MultiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of MultiModel whose view holders come from a ViewHolderFactory keyed by view
 * type.
 */
public class MultiAdapter extends ModuleAdapter {

    private final ViewHolderFactory           viewHolderFactory;
    /**
     * One forwarder instance is shared by every holder; it only relays holder events to this
     * adapter's dispatchItemEvent.
     */
    private final ItemEventListener            eventForwarder;

    private final Context                      context;

    /**
     * Owned by the adapter and returned as-is by getItems, so changes made through that reference
     * are not followed by any notify call; the caller must issue one.
     */
    private final List<MultiModel>              items;

    public MultiAdapter(Context context, ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        this.items = new ArrayList<>();
        this.eventForwarder = new ItemEventForwarder();
        this.context = context;
    }

    public void setItems(List<MultiModel> items) {
        setItems(items, false);
    }

    /**
     * Without force, null or empty input returns early and the current items stay; with force, the
     * list is cleared, null leaves it empty, and a full refresh is sent either way, e.g.
     * setItems(empty, false) keeps 3 items while setItems(null, true) leaves 0.
     */
    public void setItems(List<MultiModel> items, boolean force) {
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

    public void addItem(MultiModel item) {
        if (item == null) {
            return;
        }
        // Size is read before appending so the insert starts at the old end: with 3 items the new
        // one is announced at position 3 with count 1.
        int startPos = getDataCount();
        this.items.add(item);
        notifyItemRangeInserted(startPos, 1);
    }

    public void addItems(List<MultiModel> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        int startPos = getDataCount();
        this.items.addAll(items);
        // Notifies one ranged insert for the whole batch, starting at the old size, e.g. 3
        // existing plus 2 new gives insert(3, 2).
        notifyItemRangeInserted(startPos, CollectionUtils.size(items));
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public List<MultiModel> getItems() {
        return this.items;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        // The cast holds for holders built by createMultiViewHolder, which always returns a
        // MultiViewHolder.
        bindMultiViewHolder((MultiViewHolder) holder, position);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position, List payloads) {
        bindMultiViewHolderWithPayloads((MultiViewHolder) holder, position, payloads);
    }

    @Override
    protected BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createMultiViewHolder(parent, viewType);
    }

    protected MultiViewHolder createMultiViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(context, parent, viewType);
    }

    protected void bindMultiViewHolder(MultiViewHolder holder, int position) {
        MultiModel item = this.items.get(position);
        // The listener is rebound on every bind because a recycled holder would otherwise keep the
        // lambda that captured its previous item.
        bindClickListener(item, holder);
        if (item != null) {
            // A null item still gets a listener, but its holder is not bound and its clicks are
            // dropped by dispatchItemClick.
            holder.bind(item.getData());
        }
    }

    protected void bindMultiViewHolderWithPayloads(MultiViewHolder holder, int position, List<Object> payloads) {
        MultiModel item = this.items.get(position);
        bindClickListener(item, holder);
        if (item != null) {
            holder.bind(item.getData(), payloads);
        }
    }

    @Override
    public int getDataCount() {
        return CollectionUtils.size(this.items);
    }

    @Override
    public int getRealItemViewType(int position) {
        MultiModel item = this.items.get(position);
        // Requires a non-null item at this position; unlike binding, there is no null check here.
        return item.getMultiType();
    }

    /**
     * Empty hook; subclasses override it to receive events raised from holders through
     * dispatchItemEvent.
     */
    protected void dispatchItemEvent(View view, MultiData item, int position) {

    }

    protected void onItemClick(View view, MultiData item, int position) {

    }

    public Context getContext() {
        return context;
    }

    private void bindClickListener(MultiModel item, MultiViewHolder holder) {
        holder.itemView.setOnClickListener(v -> dispatchItemClick(item, holder, v));
        holder.setEventListener(eventForwarder);
    }

    private void dispatchItemClick(MultiModel item, MultiViewHolder holder, View view) {
        if (item != null) {
            // Uses the holder's adapter position at click time rather than the bind position, so
            // inserts made after binding are reflected.
            MultiAdapter.this.onItemClick(view, item.getData(), holder.getAdapterPosition());
        }
    }

    /**
     * Inner class so it can reach the enclosing adapter's overridable dispatchItemEvent.
     */
    private class ItemEventForwarder implements ItemEventListener {

        @Override
        public void onItemEvent(View v, MultiData item, int pos) {
            MultiAdapter.this.dispatchItemEvent(v, item, pos);
        }
    }
}
