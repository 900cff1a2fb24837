/*
 * Calls onIntervalClick at most once per 1500 ms. The first click passes because lastClickTime
 * starts at 0, and dropped clicks do not restart the window.
 */
package com.albevo.sdk.app.ui.common.glide;

import android.view.View;

public abstract class FixedIntervalClickListener implements View.OnClickListener {

    /**
     * 最小间隔时间
     */
    private static final long INTERVAL_MILLIS = 1500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > INTERVAL_MILLIS) {
            onIntervalClick();
            lastClickTime = currentTime;
        }
    }

    protected abstract void onIntervalClick();
}
