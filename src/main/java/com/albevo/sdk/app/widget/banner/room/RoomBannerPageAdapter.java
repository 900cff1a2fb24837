/*
 * Supplies image pages for banner items, repeating them without end when there are two or more by
 * reporting Integer.MAX_VALUE pages and reducing each page position modulo the item count. Each
 * page lives in a PageItem holder that is also its own debounced click listener and forwards taps
 * to the listener given at construction. Destroyed holders go into a queue and are reused for
 * later pages. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the
 * pager rebuild its pages.
 */
package com.albevo.sdk.app.widget.banner.room;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.widget.banner.BannerItem;
import com.albevo.sdk.basic.utils.ImageLoader;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class RoomBannerPageAdapter extends PagerAdapter {
    private final OnItemClickListener clickListener;
    private final List<BannerItem> items = new ArrayList<>();
    private Drawable placeholder;
    private float roundCorner;
    /**
     * Holders removed by destroyItem, reused first by instantiateItem.
     */
    private final Queue<PageItem> recycledItems = new LinkedList<>();

    public RoomBannerPageAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addItems(Collection<? extends BannerItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        if (CollectionUtils.size(items) == 1) {
            return 1;
        }
        // A very large count lets the pager scroll on in either direction through the repeating
        // items.
        return Integer.MAX_VALUE;
    }

    public int getItemCount() {
        // The real number of items, used by the indicator for its marks.
        return CollectionUtils.size(items);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
    }

    private boolean adjustViewBounds;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example with 3 items, page 1000 maps to item 1.
        position = position % CollectionUtils.size(items);
        PageItem holder;
        if (recycledItems.peek() != null) {
            // A reused holder keeps the placeholder and adjustViewBounds it was created with.
            holder = recycledItems.poll();
        } else {
            holder = new PageItem();
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_room_banner_page_item, container, false);
            holder.itemView = view;
            holder.imageView = view.findViewById(R.id.bannerImage);
            if (placeholder != null) {
                holder.imageView.setBackground(placeholder);
            }
            holder.imageView.setAdjustViewBounds(adjustViewBounds);
        }
        holder.item = items.get(position);
        // The holder itself is the click listener, so item and position below decide what a tap
        // reports.
        holder.imageView.setOnClickListener(holder);
        holder.position = position;
        container.addView(holder.itemView);
        if (roundCorner > 0) {
            // Rounded loading is used only for a positive corner radius.
            ImageLoader.loadRounded(holder.imageView, holder.item.getImageUrl(), R.drawable.feedback_edit_bg, roundCorner);
        } else {
            ImageLoader.load(holder.imageView, holder.item.getImageUrl());
        }
        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return ((PageItem) o).itemView == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager destroy and recreate all pages when the data set changes.
        return POSITION_NONE;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageItem holder = (PageItem) object;
        container.removeView(holder.itemView);
        // The holder goes back to the queue for the next instantiateItem.
        recycledItems.offer(holder);
    }

    public void setItems(Collection<? extends BannerItem> items) {
        // Dropping recycled holders means new pages get fresh views with the current placeholder
        // and adjustViewBounds.
        recycledItems.clear();
        this.items.clear();
        addItems(items);
    }

    public void setPlaceholder(Drawable drawable) {
        this.placeholder = drawable;
    }

    public void setRoundCorner(float corner) {
        this.roundCorner = corner;
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem bannerItem, View v, int position);
    }

    private class PageItem extends DebouncedClickListener {
        public View itemView;
        public ImageView imageView;
        public BannerItem item;
        public int position;

        @Override
        public void onDebouncedClick(View view) {
            if (clickListener != null) {
                // position is the item index after the modulo, not the pager page.
                clickListener.onItemClick(item, view, position);
            }
        }

    }

}
