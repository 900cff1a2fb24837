/*
 * Runs a three-state cycle held in state: idle, then pulling, then refreshing, then back to idle.
 * onInterceptTouchEvent takes over a downward drag only when the content is at its top.
 * onTouchEvent then moves the children by half the finger distance and decides what to do on
 * release. Every change passes through setState, which resets the offset and tells the state
 * listener; startRefresh and finishRefresh also call the refresh listener.
 */
package com.albevo.sdk.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Pull-to-refresh container: pulling its content down past a threshold, while the content is
 * scrolled to its top, starts a refresh; {@link #finishRefresh()} ends it.
 */
public class RefreshLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_REFRESHING = 2;

    private final int touchSlop;
    /**
     * 64 dp converted to pixels. At density 3 that is 192 px of content offset, and because the
     * content moves half as far as the finger, it takes a 384 px drag.
     */
    private final float triggerDistance;
    private boolean refreshEnable = true;
    private int state = STATE_IDLE;
    private float downY;
    private OnRefreshStartListener onRefreshListener;
    private RefreshListener onRefreshStateChangeListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshStartListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnRefreshStateChangeListener(RefreshListener listener) {
        this.onRefreshStateChangeListener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * Starts a refresh from code (true) or ends the current one (false).
     */
    public void setRefresh(boolean refresh) {
        if (refresh) {
            startRefresh(false);
        } else {
            finishRefresh();
        }
    }

    public void finishRefresh() {
        // Outside a refresh this simply returns to idle, which also drops a pull in progress
        // together with its offset.
        if (state != STATE_REFRESHING) {
            setState(STATE_IDLE);
            return;
        }
        // A listener that returns true keeps the state at refreshing until its callback sets it
        // idle. Calling the callback twice does no harm, because setState ignores a repeated
        // state.
        if (onRefreshListener == null || !onRefreshListener.onRefreshComplete(() -> setState(STATE_IDLE))) {
            setState(STATE_IDLE);
        }
    }

    private void startRefresh(boolean manual) {
        if (state == STATE_REFRESHING) {
            return;
        }
        // The state is set before the listener is told, so onRefreshStart already sees
        // isRefreshing() as true.
        setState(STATE_REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshStart(manual);
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        // Every state except pulling puts the children back at offset 0, so the content snaps back
        // both when a refresh starts and when the layout goes idle.
        if (newState != STATE_PULLING) {
            setContentOffset(0);
        }
        if (onRefreshStateChangeListener != null) {
            onRefreshStateChangeListener.onRefreshStateChanged(newState);
        }
    }

    private boolean canContentScrollUp() {
        // Only the first child decides whether the content is at its top, although
        // setContentOffset moves every child.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content != null && content.canScrollVertically(-1);
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes touches while disabled, while refreshing, or while the content can still
        // scroll up.
        if (!refreshEnable || state == STATE_REFRESHING || canContentScrollUp()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            setState(STATE_PULLING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_PULLING) {
            return super.onTouchEvent(event);
        }
        // Clamped at 0, so dragging back above the starting point leaves the content at rest
        // instead of moving it up.
        float pulled = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setContentOffset(pulled / 2);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled / 2 >= triggerDistance) {
                    startRefresh(true);
                } else {
                    setState(STATE_IDLE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setState(STATE_IDLE);
                return true;
            default:
                return true;
        }
    }
}
