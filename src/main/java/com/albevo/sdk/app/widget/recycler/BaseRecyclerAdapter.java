/*
 * Holds a mutable list of items for a RecyclerView and binds each position to a view holder
 * subclass, which draws its item in bind(). The list comes from the overridable createItems hook
 * or starts empty. Each mutator changes the list and then sends the matching change notification.
 * On bind, the adapter puts the item in the holder's data field, sets a click listener that
 * forwards to onItemClick, then calls bind().
 */
package com.albevo.sdk.app.widget.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder<D>> {
    protected List<D> items;
    protected Context context;

    public static abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {
        protected View view;
        protected Context context;
        public D data;

        public BaseViewHolder(Context context, View itemView) {
            super(itemView);
            view = itemView;
            this.context = context;
        }

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }

        public abstract void bind();

        protected void onAttached() {
        }

        protected void onDetached() {
        }

        protected void onRecycled() {

        }

    }


    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // createItems runs inside the constructor, so a subclass override still sees its own
        // fields unset; a null result falls back to an empty ArrayList.
        items = createItems();
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    public List<D> createItems() {
        return null;
    }

    private void dispatchItemClick(BaseViewHolder viewHolder, int position, View v) {
        // A click on a holder whose item is null, such as a position past the end of the list, is
        // dropped.
        if (viewHolder.data != null) {
            onItemClick(v, (D) viewHolder.data, position);
        }
    }

    protected void onItemClick(View view, D item, int position) {
    }


    public void addItem(D d) {
        items.add(d);
        notifyDataSetChanged();
    }

    public void addAllItems(List<? extends D> items) {
        if (items != null && items.size() > 0) {
            // When the list already had rows, only the new tail is announced: with 5 rows and 3
            // added the size becomes 8, so the insert starts at 8 - 3 = 5 with count 3. An empty
            // list gets a full refresh instead.
            if (this.items.size() > 0) {
                this.items.addAll(items);
                notifyItemRangeInserted(this.items.size() - items.size(), items.size());
            } else {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }
    }

    public void appendItems(List<? extends D> items) {
        if (items != null && items.size() > 0) {
            int prevSize = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(prevSize, items.size());
        }
    }


    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<D> getItems() {
        return items;
    }

    /**
     * Walks the list counting positions, so a position at or past the end returns null instead of
     * throwing.
     */
    protected D getItem(int position) {
        int p = 0;
        for (D d : items) {
            if (p == position) {
                return d;
            }
            p++;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<D> holder, int position) {
        holder.data = getItem(position);
        // The listener keeps the position passed at this bind and is replaced each time the holder
        // is bound again.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, position, v));
        holder.bind();
    }

    public void replaceItems(List<? extends D> items) {
        // Clears without notifying; addAllItems then sees an empty list and triggers the full
        // refresh. With a null or empty argument, the full refresh is triggered here instead.
        this.items.clear();
        addAllItems(items);
        if (items == null || items.isEmpty()) {
            notifyDataSetChanged();
        }
    }


}
