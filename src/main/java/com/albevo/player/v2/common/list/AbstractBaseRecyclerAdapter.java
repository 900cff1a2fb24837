/*
 * Base RecyclerView adapter that keeps an in-memory list of items and binds each one to a typed
 * holder. RecyclerView callbacks are cast to the holder type and routed to overridable hooks
 * (bindItem, bindPartial, onHolder*), which then forward to the holder's own bindData and
 * lifecycle methods. The add and remove methods change the list first and then send the matching
 * change notifications. A header count offsets those notifications in some of the methods.
 */
package com.albevo.player.v2.common.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 范型item列表适配器
 *
 */
public abstract class AbstractBaseRecyclerAdapter<D, VH extends AbstractBaseRecyclerAdapter.AbstractViewHolder<D>> extends RecyclerView.Adapter {
    /**
     * Kept for subclasses; the base class only stores it.
     */
    protected Context context;
    protected List<D> dataList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, so every holder the subclass creates must be of the VH type.
        VH vh = (VH) holder;

        this.bindItem(vh, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        VH vh = (VH) viewHolder;

        this.bindPartial(vh, position, list);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        VH vh = (VH) holder;
        this.onHolderAttached(vh);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        VH vh = (VH) holder;
        this.onHolderDetached(vh);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        VH vh = (VH) holder;
        this.onHolderRecycled(vh);
    }

    public AbstractBaseRecyclerAdapter(Context context) {
        this.context = context;
        // Subclasses may supply their own list; returning null (the default) falls back to an
        // empty ArrayList.
        this.dataList = createDefaultList();
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Walks the list item by item instead of indexing it, and returns null when the position is
     * past the end. For example, position 2 of [a, b, c] gives c, and position 5 gives null.
     */
    protected D getItem(int position) {
        int index = 0;
        for (D data : dataList) {
            if (index == position) {
                return data;
            }
            index++;
        }
        return null;
    }


    /**
     * 绑定数据
     */
    public void bindItem(VH vh, int position) {
        // The item is stored on the holder before bindData runs, so bindData can read it through
        // data or getData().
        vh.data = getItem(position);
        // The listener is set again on every bind and reads vh.data when the click happens, so it
        // always sees the latest bound item. The position it passes comes from getAdapterPosition
        // at click time. The analytics tracking call runs even when there is no data.
        vh.itemView.setOnClickListener(v -> {
            if (vh.data != null) {
                onItemClick(v, vh.data, vh.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        vh.bindData();
    }


    /**
     * 分部更新
     */
    public void bindPartial(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the base adapter's three-argument method calls the two-argument
        // onBindViewHolder, which does a full bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            onPartialBind(viewHolder, position, payloads);
        }
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     */
    public void onHolderAttached(@NonNull VH viewHolder) {
        viewHolder.onAttached();
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     */
    public void onHolderDetached(@NonNull VH viewHolder) {
        viewHolder.onDetached();
    }

    /**
     * Called when a view created by this adapter has been recycled.
     */
    public void onHolderRecycled(@NonNull VH viewHolder) {
        // The base adapter hook runs before the holder's own cleanup.
        super.onViewRecycled(viewHolder);
        viewHolder.onRecycled();
    }

    /**
     * 替换所有数据
     *
     * @param list 数据列表
     */
    public void replaceAll(List<? extends D> list) {
        // Clearing first leaves the list empty, so addItems takes its notifyDataSetChanged branch.
        // An empty or null list clears the data and refreshes everything.
        dataList.clear();
        addItems(list);
        if (dataList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移除所有的数据
     */
    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加条目
     *
     * @param items 条目列表
     */
    public void addItems(List<? extends D> items) {
        if (items != null && items.size() > 0) {
            // The first batch into an empty list refreshes everything. Later batches insert after
            // the existing items, shifted by the header count. For example, with 1 header, 3 items
            // and 2 more added, the insert starts at 1 + 5 - 2 = 4 with a count of 2.
            if (!(dataList.size() > 0)) {
                dataList.addAll(items);
                notifyDataSetChanged();
            } else {
                dataList.addAll(items);
                notifyItemRangeInserted(getHeaderCount() + dataList.size() - items.size(), items.size());
            }
        }
    }

    /**
     * 追加数据，只通知新增区间的插入
     */
    public void addItemsRanged(List<? extends D> items) {
        if (items != null && items.size() > 0) {
            int size = dataList.size();
            dataList.addAll(items);
            // The start is the old list size with no header offset added.
            notifyItemRangeInserted(size, items.size());
        }
    }

    public void addItem(D item) {
        dataList.add(item);
        // Every single add triggers a full refresh, not an item insert.
        notifyDataSetChanged();
    }

    public D removeItem(int position) {
        // A position at or past the end returns null and sends no notification.
        if (dataList.size() <= position) {
            return null;
        }
        D d = dataList.remove(position);
        if (dataList.size() == 0) {
            notifyDataSetChanged();
        } else {
            int index = getHeaderCount() + position;
            // After the removal, the items from index onward are marked changed so their holders
            // rebind with new positions. For example, removing position 1 of 5 with no header
            // sends removed(1) and then changed(1, 3).
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, getItemCount() - index);
        }

        return d;
    }

    public void removeItemObject(D item) {
        // indexOf matches by equals, so only the first equal item is removed.
        int index = dataList.indexOf(item);
        if (index < 0) {
            return;
        }
        removeItem(index);
    }

    public List<D> getItems() {
        // Returns the backing list itself, so changes made through it send no notifications.
        return dataList;
    }

    /**
     * 条目界面点击后回调
     *
     * @param v        条目视图
     * @param item     条目数据
     * @param position 条目位置
     */
    protected void onItemClick(View v, D item, int position) {

    }

    protected void onPartialBind(@NonNull VH viewHolder, int position, @NonNull List<Object> payloads) {

    }

    /**
     * 获取item的layoutId
     *
     * @return -
     */
    public abstract int[] getLayoutIds();

    public List<D> createDefaultList() {
        return null;
    }

    /**
     * Used to offset the notifications in addItems and removeItem.
     */
    public int getHeaderCount() {
        return 0;
    }


    /********************************************* holder *****************************************/
    /**
     * 抽象viewHolder
     */
    public abstract static class AbstractViewHolder<D> extends RecyclerView.ViewHolder {
        /**
         * Set by bindItem, and null when the position had no item.
         */
        public D data;

        protected View view;
        protected Context context;

        public AbstractViewHolder(Context context, View itemView) {
            super(itemView);
            this.view = itemView;
            this.context = context;
        }

        /**
         * 获取数据
         *
         * @return -
         */
        public D getData() {
            return data;
        }

        /**
         * The result is cast to whatever type the caller expects, and is null when no view has
         * that id.
         */
        public <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Called at the end of every bindItem, after data is set.
         */
        public abstract void bindData();

        /**
         * 视图附加到窗口时回调
         */
        public void onAttached() {
        }

        /**
         * 视图从窗口分离时回调
         */
        public void onDetached() {
        }

        /**
         * 视图被回收时回调
         */
        public void onRecycled() {
        }
    }
}
