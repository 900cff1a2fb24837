/*
 * Sums a RecyclerView's vertical scroll and reports one tracking event each time scrolling comes
 * to rest. A positive net sum reports a scroll-up element and a negative one a scroll-down
 * element, with the title and channel from setTrackInfo. The sum then resets.
 */
package com.albevo.sdk.app.third.track;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.AppContext;

public class TrackScrollListener extends RecyclerView.OnScrollListener {
    private int totalDy = 0;
    private String title, channel;

    public void setTrackInfo(String title, String channel) {
        this.title = title;
        this.channel = channel;
    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Adds up dy over the whole scroll: +120 followed by -20 gives +100, so one scroll-up
        // event is reported at idle.
        totalDy += dy;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);


        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止
            // 在这里判断上拉
            if (totalDy > 0) {
                TrackReporter.trackElementClickFull(AppContext.get().getString(R.string.track_element_feed_scroll_up), title, channel, "");
            } else if (totalDy < 0) {
                // 在这里判断下拉
                TrackReporter.trackElementClickFull(AppContext.get().getString(R.string.track_element_feed_scroll_down), title, channel, "");
            }
            // The reset ensures each idle reports only the movement since the last idle; a net of
            // zero reports nothing.
            totalDy = 0;
        }
    }
}
