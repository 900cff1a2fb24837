/*
 * Panel of a horizontal item list and a BeautySeekBar for adjusting one category of settings,
 * either beauty, plastic or filter items, pushed into the engine held by LiveBeautyContext.
 * setItems picks the selected item from the category's stored level, fills the list and applies
 * every item; picking an item in the list stores its index as the new level, loads its range into
 * the seek bar and applies it. Dragging the seek bar writes the value into the selected item and
 * applies it at once, and lifting the finger notifies the OnBeautyChangeListener.
 */
package com.albevo.livebeauty.ui;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galravan.appbase.monitor.FilterCache;
import com.galravan.appbase.resource.BaseConfigItem;
import com.galravan.appbase.resource.BeautyResource;
import com.galravan.appbase.resource.FilterResource;
import com.galravan.appbase.resource.PlasticResource;
import com.albevo.livebeauty.LiveBeautyContext;
import com.albevo.livebeauty.R;

import java.util.ArrayList;
import java.util.List;

public class BeautySelectView extends ConstraintLayout {

    private final BeautySeekBar seekBar;
    private final RecyclerView recyclerView;
    private BaseConfigItem selectedItem;
    private OnBeautyChangeListener callback;

    public BeautySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_beauty_select_view, this);
        seekBar = findViewById(R.id.beautySeekBar);
        seekBar.setOnProgressListener(new BeautySeekBar.ProgressListener() {

            @Override
            public void onProgressCommit(int progress) {
                // callback is used without a check, so setBeautySelectCallback must be called
                // before the user can finish a drag.
                callback.onBeautyChanged();
            }

            @Override
            public void onProgress(int progress) {
                if (selectedItem != null) {
                    // Writes the seek bar value into the shared config item before applying, so
                    // the item keeps the user's value.
                    selectedItem.setProgress(progress);
                    applySelectedItem();
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
    }


    /**
     * Static variant that needs no view instance; the category is decided by the type of the first
     * item, so the list must not mix categories.
     */
    public static void applyBeautyConfigs(List<BaseConfigItem> items) {
        // Nothing is applied while the engine has no beauty module, even for a filter list; an
        // empty list is also ignored.
        if (LiveBeautyContext.INSTANCE.beauty() == null || items.isEmpty()) {
            return;
        }
        // 美颜
        if (items.get(0) instanceof BeautyResource.BeautyConfigItem) {
            for (BaseConfigItem item : items) {
                BeautyResource.BeautyConfigItem configItem = (BeautyResource.BeautyConfigItem) item;
                // 默认强度跳过
                if (configItem.getDefaultProgress() != configItem.getProgress()) {
                    // Progress on a 0 to 100 scale becomes a 0 to 1 intensity, e.g. 60 becomes
                    // 0.6.
                    LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), configItem.getProgress() / 100f);
                }
            }
        } else if (items.get(0) instanceof PlasticResource.PlasticConfigItem) {
            for (BaseConfigItem item : items) {
                PlasticResource.PlasticConfigItem configItem = (PlasticResource.PlasticConfigItem) item;
                // 默认强度跳过
                if (configItem.getDefaultProgress() != configItem.getProgress()) {
                    Log.e("BeautySelectView", "PlasticResource:" + item.toString());
                    LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), configItem.getProgress() / 100f);
                }
            }
        } else {
            // Only one filter is applied, the one at the stored level.
            int level = FilterResource.getLevel();
            FilterResource.FilterConfigItem item = (FilterResource.FilterConfigItem) items.get(level);
            if (item.getFileName() != null && !TextUtils.isEmpty(item.getFileName())) {
                // The lookup table is read from the filter cache directory by file name, and the
                // item's own intensity is set after loading.
                String filterPath = FilterCache.INSTANCE.getDir().getAbsolutePath() + "/" + item.getFileName();
                LiveBeautyContext.INSTANCE.lookup().loadLut(filterPath);
                LiveBeautyContext.INSTANCE.lookup().setIntensity(item.getIntensity());
            } else {
                // 原图
                LiveBeautyContext.INSTANCE.lookup().clear();
            }
        }

    }

    /**
     * Runs when a list item is clicked; storing the index first means a later setItems reopens on
     * this item.
     */
    private void selectItem(BaseConfigItem item) {
        selectedItem = item;
        updateResourceIndex(item);
        seekBar.setProgressRange(item.getProgress(), item.getProgressRangeArray());
        applySelectedItem();
    }

    /**
     * Unlike applyBeautyConfigs, this sets every beauty or plastic item even at its default, and
     * the category is chosen by selectedItem, which setItems assigns before calling this; for
     * filters only the selected item is applied.
     */
    private void applyAllConfigs(List<BaseConfigItem> items) {
        if (LiveBeautyContext.INSTANCE.beauty() == null) {
            return;
        }
        if (selectedItem instanceof BeautyResource.BeautyConfigItem) {
            for (BaseConfigItem item : items) {
                BeautyResource.BeautyConfigItem configItem = (BeautyResource.BeautyConfigItem) item;
                LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), configItem.getProgress() / 100f);
            }
        } else if (selectedItem instanceof PlasticResource.PlasticConfigItem) {
            for (BaseConfigItem item : items) {
                PlasticResource.PlasticConfigItem configItem = (PlasticResource.PlasticConfigItem) item;
                Log.e("BeautySelectView", "PlasticResource:" + item.toString());
                LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), configItem.getProgress() / 100f);
            }
        } else {
            FilterResource.FilterConfigItem filterItem = (FilterResource.FilterConfigItem) selectedItem;
            if (filterItem.getFileName() != null && !TextUtils.isEmpty(filterItem.getFileName())) {
                String filterPath = FilterCache.INSTANCE.getDir().getAbsolutePath() + "/" + filterItem.getFileName();
                LiveBeautyContext.INSTANCE.lookup().loadLut(filterPath);
                LiveBeautyContext.INSTANCE.lookup().setIntensity(filterItem.getIntensity());
            } else {
                //原图
                LiveBeautyContext.INSTANCE.lookup().clear();
            }
        }
    }

    /**
     * Applies only the selected item with the same rules as applyAllConfigs; called after each
     * seek bar change, selection and reset.
     */
    private void applySelectedItem() {
        if (LiveBeautyContext.INSTANCE.beauty() == null) {
            return;
        }
        if (selectedItem instanceof BeautyResource.BeautyConfigItem) {
            BeautyResource.BeautyConfigItem configItem = (BeautyResource.BeautyConfigItem) selectedItem;
            LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), selectedItem.getProgress() / 100f);
        } else if (selectedItem instanceof PlasticResource.PlasticConfigItem) {
            PlasticResource.PlasticConfigItem configItem = (PlasticResource.PlasticConfigItem) selectedItem;
            LiveBeautyContext.INSTANCE.beauty().setBeautyIntensity(configItem.getBeautyType(), selectedItem.getProgress() / 100f);
        } else {
            FilterResource.FilterConfigItem filterItem = (FilterResource.FilterConfigItem) selectedItem;
            if (filterItem.getFileName() != null && !TextUtils.isEmpty(filterItem.getFileName())) {
                String filterPath = FilterCache.INSTANCE.getDir().getAbsolutePath() + "/" + filterItem.getFileName();
                LiveBeautyContext.INSTANCE.lookup().loadLut(filterPath);
                LiveBeautyContext.INSTANCE.lookup().setIntensity(filterItem.getIntensity());
            } else {
                //原图
                LiveBeautyContext.INSTANCE.lookup().clear();
            }
        }
    }

    /**
     * The category's stored level is used as the list index, so it must lie within the list passed
     * to setItems.
     */
    private int findDefaultIndex(BaseConfigItem baseConfigItem) {
        if (baseConfigItem instanceof BeautyResource.BeautyConfigItem) {
            return BeautyResource.getLevel();
        } else if (baseConfigItem instanceof PlasticResource.PlasticConfigItem) {
            return PlasticResource.getLevel();
        } else {
            return FilterResource.getLevel();
        }
    }

    private void updateResourceIndex(BaseConfigItem baseConfigItem) {
        if (baseConfigItem instanceof BeautyResource.BeautyConfigItem) {
            // indexOf gives -1 when the item is not in the resource's list; beauty items are
            // looked up in getItems while plastic and filter items use getCachedItems.
            BeautyResource.setLevel(BeautyResource.getItems().indexOf(baseConfigItem));
        } else if (baseConfigItem instanceof PlasticResource.PlasticConfigItem) {
            PlasticResource.setLevel(PlasticResource.getCachedItems().indexOf(baseConfigItem));
        } else {
            FilterResource.setLevel(FilterResource.getCachedItems().indexOf(baseConfigItem));
        }
    }

    public void setItems(List<BaseConfigItem> items) {
        // Null or empty input leaves the current items and selection unchanged.
        if (items == null || items.size() == 0) {
            return;
        }
        int index = findDefaultIndex(items.get(0));
        selectedItem = items.get(index);
        ItemAdapter itemAdapter = null;
        if (recyclerView.getAdapter() == null) {
            // The adapter gets its own copy, so later replaceItems calls refill that copy rather
            // than the caller's list; on reuse the adapter keeps its earlier highlighted index.
            final List<BaseConfigItem> configItems = new ArrayList<>(items);
            itemAdapter = new ItemAdapter(getContext(), configItems, index, baseConfigItem -> selectItem(baseConfigItem));
            recyclerView.setAdapter(itemAdapter);
        } else {
            ((ItemAdapter) recyclerView.getAdapter()).replaceItems(items);
        }
        // The seek bar takes the selected item's value and range without notifying its listener.
        seekBar.setProgressRange(selectedItem.getProgress(), selectedItem.getProgressRangeArray());
        applyAllConfigs(items);
    }

    public void reset() {
        // Needs a prior setItems, since selectedItem is otherwise null.
        selectedItem.reset();
        // setProgress does not notify the seek bar listener, so the item is applied explicitly
        // next.
        seekBar.setProgress(selectedItem.getProgress());
        applySelectedItem();
    }

    public void setBeautySelectCallback(OnBeautyChangeListener callback) {
        this.callback = callback;
    }

    public interface OnBeautyChangeListener {
        void onBeautyChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        View selectedMark;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            selectedMark = itemView.findViewById(R.id.selected);
        }

    }

    /**
     * Adapter for the item row; filter lists get a different layout, rounded icons and a visible
     * selection mark, while every list marks the selected icon through its selected state.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private final Context context;
        private final List<BaseConfigItem> items;
        private final ItemAdapter.OnItemClickListener itemClickListener;
        private final boolean filterMode;
        private int selectedIndex;

        ItemAdapter(Context context, List<BaseConfigItem> items, int defaultIndex, ItemAdapter.OnItemClickListener itemClickListener) {
            this.context = context;
            // Filter mode is fixed at construction from the first item's type and is not
            // re-evaluated by replaceItems.
            filterMode = items != null && items.size() > 0 && items.get(0) instanceof FilterResource.FilterConfigItem;
            this.items = items;
            this.itemClickListener = itemClickListener;
            selectedIndex = defaultIndex;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            BaseConfigItem item = items.get(position);
            holder.icon.setImageResource(item.getIcon());
            holder.name.setText(item.getDisplayName());
            if (filterMode) {
                final float density = context.getResources().getDisplayMetrics().density;
                // A 27 dp corner radius, e.g. 81 px at density 3.
                holder.icon.setOutlineProvider(new RoundOutlineProvider(27 * density));
                holder.icon.setClipToOutline(true);
                // The first entry is scaled to fit inside the icon while the rest are cropped to
                // fill it.
                holder.icon.setScaleType(position == 0 ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
                holder.selectedMark.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
            }
            holder.icon.setSelected(selectedIndex == position);
            // The position is captured at bind time; each click calls notifyDataSetChanged, which
            // rebinds every row, so captured positions stay current.
            holder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }

        private void onItemClick(int position, BaseConfigItem item, View v) {
            selectedIndex = position;
            // Every row is rebound so the old highlight clears and the new one shows before the
            // listener runs.
            notifyDataSetChanged();
            itemClickListener.onItemSelected(item);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(filterMode ? R.layout.item_filter_icon : R.layout.item_beauty_icon, parent, false);
            return new ItemViewHolder(view);
        }

        public void replaceItems(List<BaseConfigItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<BaseConfigItem> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public interface OnItemClickListener {
            void onItemSelected(BaseConfigItem item);
        }
    }

    /**
     * Clips a view to a rounded rectangle of the view's own size.
     */
    private static class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // The drawing rect includes scroll offsets, so only its width and height are kept and
            // the outline starts at 0,0 in view coordinates.
            rect = new Rect(0, 0, (rect.right - rect.left) - 0, (rect.bottom - rect.top) - 0);
            outline.setRoundRect(rect, radius);
        }
    }
}
