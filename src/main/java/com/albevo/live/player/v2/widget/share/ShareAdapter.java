/*
 * Binds a list of ShareItem objects into fixed-width tiles, each showing a name and a drawable
 * icon. The list passed to setItems is kept as the same reference, so ShareRecyclerView.addItem
 * can insert into it directly. A tap sends the item's share code to the optional OnShareListener
 * and then records the click through the Sensors Data tracking helper.
 */
package com.albevo.live.player.v2.widget.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.lanrenex.toolkits.android.DensityUtils;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

/**
 * Horizontal strip of share targets; each tap passes the item's share code to the listener, which
 * may be null.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {

    OnShareListener listener;
    private Context context;
    /**
     * Screen width is read once, at construction. onBindViewHolder divides it by 4.5, so on a 1080
     * px wide screen each tile is 240 px and four and a half tiles are visible at once.
     */
    private final int itemWidth = DensityUtils.getScreenWidth(AppContext.getContext());

    private List<ShareItem> items;

    public List<ShareItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = (int) (itemWidth / 4.5f);
        holder.itemView.setLayoutParams(layoutParams);
        ShareItem item = items.get(position);
        holder.name.setText(item.getName());
        // context is assigned in onCreateViewHolder, which RecyclerView runs before any new holder
        // is bound.
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
        holder.item.setOnClickListener(v -> onItemClick(item, v));
    }

    @SensorsDataInstrumented
    private void onItemClick(ShareItem item, View v) {
        if (listener != null) {
            listener.onShare(item.getShareCode());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.view_item_share, parent, false);
        return new ShareViewHolder(view);
    }

    public void setItems(List<ShareItem> newItems) {
        // Keeps the caller's list rather than a copy, so later changes to it show only after a
        // notify call.
        items = newItems;
        notifyDataSetChanged();
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    interface OnShareListener {
        void onShare(String shareCode);
    }
}
