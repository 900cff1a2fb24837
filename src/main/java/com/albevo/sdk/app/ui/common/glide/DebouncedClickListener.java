/*
 * Forwards a click to onDebouncedClick only if canClick allows it and more than intervalMillis
 * (1500 ms by default) has passed since the last forwarded click.
 */
package com.albevo.sdk.app.ui.common.glide;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private long intervalMillis = 1500L;
    private long lastClickTime;

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public DebouncedClickListener() {
    }

    @Override
    public void onClick(View v) {
        if (canClick()) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click passes. A rejected click does not move
            // the stamp.
            if (currentTime - lastClickTime > intervalMillis) {
                onDebouncedClick(v);
                lastClickTime = currentTime;
            }
        }
    }

    protected boolean canClick() {
        return true;
    }

    protected abstract void onDebouncedClick(View v);
}
