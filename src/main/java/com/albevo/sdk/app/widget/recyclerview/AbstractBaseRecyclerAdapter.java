/*
 * A generic RecyclerView adapter over a mutable item list, typed by its view holder class; each
 * holder draws the item placed in its data field. Mutators change the list and send notifications
 * shifted by getHeaderCount, which subclasses override when rows come before the data. Binding
 * stores the item, sets a click listener that reports the holder's current adapter position to
 * onItemClick, and calls bind(). Binds with a payload go to onPartialBind instead, and attach,
 * detach and recycle events are passed on to the holder's hooks.
 */
package com.albevo.sdk.app.widget.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseRecyclerAdapter<D, VH extends AbstractBaseRecyclerAdapter.AbstractViewHolder<D>> extends RecyclerView.Adapter<VH> {
    protected List<D> items;
    protected Context context;

    public static abstract class AbstractViewHolder<D> extends RecyclerView.ViewHolder {
        protected View view;
        protected Context context;
        public D data;

        public AbstractViewHolder(Context context, View itemView) {
            super(itemView);
            view = itemView;
            this.context = context;
        }

        public <T extends View> T findView(@IdRes int resId) {
            return itemView.findViewById(resId);
        }

        public D getData() {
            return data;
        }

        public abstract void bind();


        public void onAttached() {
        }

        public void onDetached() {
        }

        public void onRecycled() {
        }

    }

    public AbstractBaseRecyclerAdapter(Context context) {
        this.context = context;
        // createItems runs inside the constructor, before subclass fields are set; a null result
        // becomes an empty ArrayList.
        items = createItems();
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    private void dispatchItemClick(AbstractViewHolder viewHolder, View v) {
        if (viewHolder.data != null) {
            // The position is read at click time, so it reflects moves and removals since the
            // bind; a click on a null item is ignored.
            onItemClick(v, (D) viewHolder.data, viewHolder.getAdapterPosition());
        }
    }

    protected void onPartialBind(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
    }

    protected void onItemClick(View view, D item, int position) {
    }


    public void addItem(D d) {
        items.add(d);
        notifyDataSetChanged();
    }

    public void addAllItems(List<? extends D> items) {
        if (items != null && items.size() > 0) {
            if (this.items.size() > 0) {
                this.items.addAll(items);
                // The range start counts leading header rows: with one header, 5 existing items
                // and 3 added, the size is 8 and the insert starts at 8 - 3 + 1 = 6.
                notifyItemRangeInserted(this.items.size() - items.size() + getHeaderCount(), items.size());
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

    public List<D> createItems() {
        return null;
    }

    public List<D> getItems() {
        return items;
    }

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
    public void onBindViewHolder(VH holder, int position) {
        holder.data = getItem(position);
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder, v));
        holder.bind();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, which the base call routes to the two-argument
        // onBindViewHolder. Any payload goes only to onPartialBind, which does nothing unless
        // overridden.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            onPartialBind(holder, position, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        holder.onDetached();
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    public D removeItemAt(int index) {
        D item;
        // An index at or past the end returns null and leaves the list untouched.
        if (items.size() > index) {
            item = items.remove(index);
            // Removing the last item refreshes everything. Otherwise the removed row animates out
            // and the rows after it are rebound: with 5 items and no header, removing index 1
            // notifies a removal at 1, then a change of 4 - 1 - 0 = 3 rows from 1.
            if (items.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(index + getHeaderCount());
                notifyItemRangeChanged(index + getHeaderCount(), getItemCount() - index - getHeaderCount());
            }
        } else {
            item = null;
        }
        return item;
    }

    public void removeItem(D item) {
        // indexOf uses equals, so only the first matching item is removed; an item not in the list
        // is ignored.
        int position = items.indexOf(item);
        if (position < 0) {
            return;
        }
        removeItemAt(position);
    }

    public void replaceItems(List<? extends D> items) {
        // Clearing without a notification lets addAllItems see an empty list and send a full
        // refresh; when the new list is null or empty, the refresh is sent below instead.
        this.items.clear();
        addAllItems(items);
        if (this.items.isEmpty()) {
            notifyDataSetChanged();
        }
    }


    public int getHeaderCount() {
        return 0;
    }


    public abstract int[] getLayoutResIds();
}
