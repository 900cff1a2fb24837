/*
 * A ViewPager that advances one page at a time on a timer by posting itself as a Runnable to a
 * shared main-thread handler. startFlip removes any pending post of this view before scheduling a
 * new one, so repeated calls never queue more than one post. A touch down or move pauses flipping,
 * and lifting or cancelling the touch restarts it. Detaching from the window removes the post.
 * Flipping only runs while the interval is positive and there is more than one real item.
 */
package com.albevo.sdk.app.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.basic.utils.MainHandler;

public class AutoFlipViewPager extends ViewPager implements Runnable {
    private static final Handler handler = MainHandler.HANDLER;
    private static final long DEFAULT_INTERVAL = 3000L;
    private long flipInterval = DEFAULT_INTERVAL;

    public AutoFlipViewPager(Context context) {
        super(context);
    }

    public AutoFlipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For a BannerPageAdapter the real item count is used instead of getCount, which can be
     * Integer.MAX_VALUE. For example, one banner gives a real count of 1, so nothing flips.
     */
    private boolean canFlip() {
        if (getAdapter() == null) {
            return false;
        }

        int dataCount = getAdapter() instanceof BannerPageAdapter
                ? (((BannerPageAdapter) getAdapter()).getRealCount())
                : getAdapter().getCount();
        return flipInterval > 0 && dataCount > 1;
    }

    public void startFlip() {
        // Clearing first means a restart resets the delay rather than adding a second timer.
        handler.removeCallbacks(this);
        if (canFlip()) {
            handler.postDelayed(this, flipInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the static handler would keep a queued reference to this view after it
        // leaves the window.
        handler.removeCallbacks(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            handler.removeCallbacks(this);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startFlip();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void run() {
        if (canFlip() && getAdapter() != null) {
            // Moves to the next page, wrapping modulo the adapter count. With a multi-item
            // BannerPageAdapter the count is Integer.MAX_VALUE, so page 5 simply goes to page 6.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            // Each run schedules the next one, so flipping continues until canFlip turns false or
            // the post is removed.
            handler.postDelayed(this, flipInterval);
        }
    }

    public void setFlipInterval(long interval) {
        // A zero or negative interval resets to 3000 ms rather than turning flipping off.
        this.flipInterval = interval <= 0 ? DEFAULT_INTERVAL : interval;
        startFlip();
    }
}
