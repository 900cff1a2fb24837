package com.albevo.player.v2.ui.profile.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albevo.player.R;
import com.albevo.player.v2.business.config.model.SettingModel;
import com.albevo.player.v2.third.track.TrackHelper;
import com.albevo.player.v2.ui.profile.setting.helper.ClearCacheRoute;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.StringUtils;
import app.net.task.TaskFactory;
import app.net.task.ViewDestroyChecker;
import app.net.task.WorkListener;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings list adapter. Rows are matched by their localized display name, not by an id, so
 * renaming a string resource changes which branch a row takes.
 */
public class SettingAdapter extends SimpleAdapter<SettingModel, SettingItemHolder> {

    private ItemClickListener itemClickListener;
    private boolean cacheRouteStarted;

    public interface ItemClickListener {
        void onItemClick(SettingModel dto);
    }

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    protected SettingItemHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        return new SettingItemHolder(itemView);
    }

    @Override
    protected void bindData(SettingItemHolder holder, int position) {
        // Binding a clear-cache row whose size is still empty starts the clear-cache route. While
        // a route runs, a rebind of that row does not start it again; once a size has come and is
        // cleared after a clear ("setting_function"), the next bind measures it anew.
        super.bindData(holder, position);
        String clearCacheTitle = AppContextHolder.getContext().getString(R.string.local_setting_clear_cache);
        if (!cacheRouteStarted && StringUtils.isEqual(clearCacheTitle, getItems().get(position).getName())
                && StringUtils.isEmpty(getItems().get(position).getSize())) {
            cacheRouteStarted = true;
            calculateCacheSize();
        }
    }

    @Override
    protected void onItemClick(View itemView, SettingModel dto, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(dto);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void calculateCacheSize() {
        TaskFactory taskFactory = TaskFactory.create();
        // The hosting Context is cast to both listener types, so this adapter only works inside a
        // component that implements WorkListener and ViewDestroyChecker (a WorkActivity). Any other
        // host throws ClassCastException here.
        taskFactory.setWorkListener((WorkListener) getContext());
        taskFactory.setViewDestroyChecker((ViewDestroyChecker) getContext());
        ClearCacheRoute.calculateCacheSize(taskFactory, this::updateCacheSize);
    }

    private void updateCacheSize(String size) {
        // An empty result keeps the route from starting again on the row's rebind.
        cacheRouteStarted = StringUtils.isEmpty(size);
        // A result of exactly "0B" is shown but not tracked. Any other size, including an empty
        // string, is reported.
        if (!StringUtils.isEqual(size, "0B")) {
            Map<String, Object> trackMap = new HashMap<>();
            trackMap.put("page_title", AppContextHolder.getContext().getString(R.string.track_profile_page_title));
            trackMap.put("remarks", size);
            TrackHelper.track(AppContextHolder.getContext().getString(R.string.local_setting_calculate_cache), trackMap);
        }
        // Only the first row whose name equals the clear-cache title is updated. indexOf relies on
        // the model's equality, so two equal models would refresh the first one.
        for (SettingModel item : getItems()) {
            if (StringUtils.isEqual(AppContextHolder.getContext().getString(R.string.local_setting_clear_cache), item.getName())) {
                item.setSize(size);
                notifyItemChanged(getItems().indexOf(item));
                break;
            }
        }
    }
}
