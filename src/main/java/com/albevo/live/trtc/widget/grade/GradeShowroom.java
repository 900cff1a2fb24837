/*
 * Horizontal strip of menu entries with a scroll indicator. setData builds a MenuAdapter from the
 * list and records its size. The scroll listener uses that size to estimate the total content
 * width. On each scroll step it turns the accumulated offset into a visible share and a progress
 * fraction for GradeShowroomIndicator. Item clicks go to the caller's listener and are then
 * reported to the analytics helper.
 */
package com.albevo.live.trtc.widget.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.live.R;
import com.albevo.sdk.business.business.user.model.MenuModel;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.toolkits.java.CollectionUtils;
import com.lanrenex.toolkits.android.DensityUtils;

import java.util.List;

/**
 * 等级快捷入口
 */
public class GradeShowroom extends RelativeLayout {

    /**
     * Set by setData before the adapter is attached; the scroll listener reads it on every scroll.
     */
    private int menuCount;
    private RecyclerView recyclerView;
    private GradeShowroomIndicator indicator;

    public GradeShowroom(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_grade_showroom, this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of horizontal scroll deltas in pixels since the listener was added.
            private int offset = 0;
            private float screenWidth = DensityUtils.getScreenWidth(getContext());

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,  int dx, int dy) {
                // 内容总宽度，按一屏 4 项计算
                float fullWidth = (screenWidth - DensityUtils.toPx(40)) / 4 * menuCount;
                offset += dx;
                // Example: on a 1080 px screen at density 3, 40 dp is 120 px, so eight items give
                // a content width of 960 / 4 × 8 = 1920; the indicator gets 1080 / 1920 = 0.5625
                // as the visible share and offset / 840 as progress.
                indicator.setScrollPercent(screenWidth / fullWidth, offset / (fullWidth - screenWidth));
            }
        });
        // Looked up after the listener is added; the listener reads the field only once a scroll
        // happens.
        indicator = findViewById(R.id.indicator);
    }

    public void setData(List<MenuModel> list, OnMenuClickListener listener) {
        // A null or empty list returns early, leaving any earlier adapter and count in place.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        RecyclerView.Adapter<GradeItemHolder> adapter = new MenuAdapter(getContext(), list, listener);
        menuCount = CollectionUtils.size(list);
        recyclerView.setAdapter(adapter);
    }

    static class MenuAdapter extends RecyclerView.Adapter<GradeItemHolder> {

        private final Context context;
        private final List<MenuModel> menus;
        private OnMenuClickListener listener;
        private int itemWidth;

        MenuAdapter(Context context, List<MenuModel> menus, OnMenuClickListener listener) {
            this.context = context;
            this.menus = menus;
            this.listener = listener;
            int menuCount = CollectionUtils.size(menus);
            int screenWidth = DensityUtils.getScreenWidth(context);
            // Fewer than five items share the screen width equally, e.g. three items on 1080 px
            // get 360 px each; five or more get a quarter of the screen less 40 dp, so about four
            // fit across and the rest are reached by scrolling. setData never passes an empty
            // list, which keeps the division defined.
            itemWidth = menuCount < 5
                    ?  screenWidth / CollectionUtils.size(menus)
                    : (screenWidth - DensityUtils.toPx(40)) / 4;
        }

        @NonNull
        @Override
        public GradeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_grade_showroom, parent, false);
            return new GradeItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GradeItemHolder holder, int position) {
            // The width is reapplied on every bind so each recycled item takes the computed width.
            holder.itemView.getLayoutParams().width = itemWidth;
            MenuModel item = menus.get(position);
            holder.itemView.setOnClickListener(v -> notifyClick(item, v));
            ImageLoader.load(holder.icon, item.getIcon());
            holder.title.setText(item.getName());
        }

        private void notifyClick(MenuModel item, View v) {
            if (listener != null) {
                listener.onMenuClick(item);
            }
            // Runs after the listener, so the click is tracked even when no listener was given.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(menus);
        }
    }

    static class GradeItemHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public GradeItemHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.textView);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenuModel menuModel);
    }

}
