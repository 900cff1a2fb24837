/*
 * Serves banner items as pager pages. With more than one item it reports Integer.MAX_VALUE pages
 * and maps every position modulo the real size, so the pager can keep scrolling forward. Destroyed
 * pages are queued and reused by instantiateItem. POSITION_NONE makes the pager rebuild every page
 * after notifyDataSetChanged. Each page holder is also its debounced click listener and passes the
 * real index to the listener.
 */
package com.albevo.sdk.app.widget.banner;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.basic.utils.ImageLoader;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BannerPageAdapter extends PagerAdapter {

    /**
     * Holders of destroyed pages wait here for reuse; setBanners empties it.
     */
    private final Queue<PageHolder> recycledHolders = new LinkedList<>();
    private final List<BannerItem> banners = new ArrayList<>();
    private final OnItemClickListener itemClickListener;
    private Drawable placeholder;
    private float cornerRadius = 0;
    private boolean adjustViewBounds;

    public BannerPageAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 支持不同类型的Banner数据封装对象，只要实现了{@link BannerItem}接口
     */
    public void addBanners(Collection<? extends BannerItem> banners) {
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return CollectionUtils.size(banners);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
    }

    @Override
    public int getCount() {
        // Empty gives 0, one item gives 1 with no endless scrolling, and more items give
        // Integer.MAX_VALUE.
        if (CollectionUtils.isEmpty(banners)) {
            return 0;
        }
        if (CollectionUtils.size(banners) == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PageHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page is treated as gone after a data change, so the pager destroys and
        // re-creates them with the new items.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        container.removeView(holder.itemView);
        recycledHolders.offer(holder);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, 5 items at position 12 map to item 2. The pager only asks for positions
        // when the count is non-zero, so the divisor is not zero here.
        int realPosition = position % (CollectionUtils.size(banners));
        PageHolder holder;
        // Reused holders keep the placeholder and adjustViewBounds set when they were inflated;
        // later setter changes only reach newly inflated views.
        if (recycledHolders.peek() != null) {
            // 复用
            holder = recycledHolders.poll();
        } else {
            holder = new PageHolder();
            // 第一次创建创建view
            holder.itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_banner_page_item, container, false);
            holder.imageView = holder.itemView.findViewById(R.id.bannerImage);
            if (placeholder != null) {
                holder.imageView.setBackground(placeholder);
            }
            holder.imageView.setAdjustViewBounds(adjustViewBounds);
        }
        // 绑定数据
        holder.banner = banners.get(realPosition);
        // Rebinding the listener and position on each use keeps clicks pointing at the item now
        // shown.
        holder.imageView.setOnClickListener(holder);
        holder.position = realPosition;
        // 把view添加到容器
        container.addView(holder.itemView);
        // A positive corner radius selects the rounded loader; otherwise the image loads plainly.
        if (cornerRadius > 0) {
            ImageLoader.loadRoundedImage(holder.imageView, holder.banner.getImageUrl(), R.drawable.feedback_edit_bg, cornerRadius);
        } else {
            ImageLoader.loadImage(holder.imageView, holder.banner.getImageUrl());
        }
        return holder;
    }

    public void setBanners(Collection<? extends BannerItem> newBanners) {
        // The list is cleared before addBanners so that the new items replace the old ones;
        // addBanners then notifies the pager.
        recycledHolders.clear();
        banners.clear();
        addBanners(newBanners);
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }


    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item, View view, int position);
    }

    /**
     * position holds the real item index, not the pager position.
     */
    private class PageHolder extends DebouncedClickListener {
        public View itemView;
        public int position;
        public ImageView imageView;
        public BannerItem banner;

        @Override
        public void onDebouncedClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(banner, v, position);
            }
        }
    }
}
