/*
 * Reports the direction of each finished scroll on a RecyclerView: onScrolled sums vertical
 * deltas, and on reaching idle onScrollStateChanged sends a scroll-up or scroll-down track event
 * with the title and channel from setTrackInfo, then clears the sum.
 */
package com.albevo.player.v2.third.track;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.LogUtils;

/**
 *  页面RecyclerView 滚动监听  滚动停止时上报
 *  调用 setTrackInfo 设置需要上报的信息
 */
public class TrackScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Net vertical offset since the last idle state; drag and fling phases add to the same sum, so
     * one gesture yields one event.
     */
    private int totalDy = 0;

    private String title;
    private String channel;

    public void setTrackInfo(String title, String channel) {
        this.title = title;
        this.channel = channel;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDy += dy;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE. Example: deltas 120 then -30 give 90, so one
        // scroll-up event is sent; a net of 0 sends nothing but still resets.
        if (newState == 0) {
            if (totalDy > 0) {
                LogUtils.info("track", "=====上滑title:" + title + " channel：" + channel + "totalDy:" + totalDy);
                //上滑
                TrackHelper.trackEvent(AppContextHolder.getAppContext().getString(R.string.track_element_feed_scroll_up), title, channel, "");
            } else if (totalDy < 0) {
                LogUtils.info("track", "=====下滑title:" + title + " channel：" + channel + "totalDy:" + totalDy);
                //下滑
                TrackHelper.trackEvent(AppContextHolder.getAppContext().getString(R.string.track_element_feed_scroll_down), title, channel, "");
            }
            totalDy = 0;
        }
    }
}
