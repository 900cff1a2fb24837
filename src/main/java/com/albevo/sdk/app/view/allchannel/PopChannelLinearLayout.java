/*
 * Lays out a channel list above a drag handle. The handle slides vertically between a hidden
 * offset above the top edge and its laid-out position, and the list stays directly above it.
 * ViewDragHelper moves only the handle, every move re-anchors the list, and a release settles to
 * open or closed depending on which half of the range the handle is in. open() and close() set a
 * pending state and start a settle animation driven by computeScroll. They report onOpening, or
 * onClosing when movement is needed, at the start, and onOpened or onClosed once settling ends.
 */
package com.albevo.sdk.app.view.allchannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;

public class PopChannelLinearLayout extends LinearLayout {

    private static final String TAG = "PopChannelLinearLayout";

    /**
     * NONE means no move is pending. OPEN or CLOSE is held from the start of a move until
     * dispatchSettled reports it.
     */
    private enum State {CLOSE, OPEN, NONE}

    private State state = State.NONE;
    private PanelStateListener listener;

    /**
     * True while the handle is the captured drag view. onTouchEvent uses it to keep the event from
     * the LinearLayout's own click handling.
     */
    private boolean capturingContent = false;
    /**
     * openOffset is the handle's laid-out top, and closeOffset is minus the handle height. Both
     * are recomputed on every layout.
     */
    private int openOffset = 0;
    private int closeOffset = 0;

    private RecyclerView channelList;
    private View handle;

    /**
     * Only dispatchSettled sets or clears this. onLayout reads it to decide whether to push the
     * handle back to the closed offset.
     */
    private boolean panelOpened = false;

    private int touchDownY = 0;
    private int lastTouchY = 0;
    private final ViewDragHelper dragHelper;
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public int getOrderedChildIndex(int index) {
            return super.getOrderedChildIndex(index);
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the handle can be dragged; capture is refused for the list and any other child.
            capturingContent = (handle != null && handle == child);
            return capturingContent;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Drags stay between the layout top and the open position. For example, with
            // openOffset 600, a drag to 700 stops at 600 and a drag to -20 stops at 0. The
            // negative closed offset is reached only through close().
            int tmp = MathUtils.clamp(top, 0, openOffset);
            String tag = "clampViewPositionVertical:" + top;
            return tmp;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return -1;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A positive vertical range lets ViewDragHelper start a vertical drag even though the
            // handle consumes clicks.
            return 1;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Each handle move re-anchors the list so that it stays directly above the handle.
            syncChannelPosition();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xVel, float yVel) {
            super.onViewReleased(releasedChild, xVel, yVel);

            if (releasedChild == handle) {
                // Example with openOffset 600: a release at top 300 or less closes the panel, and
                // a release at 301 or more slides it open.
                if (isMostlyOpen()) {
                    close();
                }else {
                    animateOpen();
                }
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
        }

        @Override
        public boolean onEdgeLock(int edgeFlags) {
            return super.onEdgeLock(edgeFlags);
        }
    };

    public PopChannelLinearLayout(Context context) {
        this(context, null);
    }

    public PopChannelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopChannelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.merge_music_all_channel, this);
        channelList = findViewById(R.id.lv);
        handle = findViewById(R.id.iv);

        dragHelper = ViewDragHelper.create(this, dragCallback);
        setOnClickListener(this::onRootClick);
        handle.setOnClickListener(this::onHandleClick);
    }

    private void onRootClick(View view) {
        close();
    }

    private void onHandleClick(View view) {
        close();
    }

    private boolean isMostlyOpen() {
        return Math.abs(handle.getTop()) <= Math.abs(openOffset) / 2;
    }

    private void animateOpen() {
        // Unlike open(), this path does not call onOpening, and drag releases use it directly.
        state = State.OPEN;
        int top = handle.getTop();
        if (top != openOffset) {
            dragHelper.smoothSlideViewTo(handle, 0, openOffset);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // The handle is already at the target, so completion is reported without waiting for
            // computeScroll.
            dispatchSettled();
        }
    }

    // 让频道列表紧贴在把手上方
    private void syncChannelPosition() {
        // The offset moves the list's bottom to the handle's top. For example, handle top 500,
        // list top 100 and height 400 give 0. A handle top of -80 gives -580, which puts the list
        // entirely above the view.
        int offsetY = handle.getTop() - channelList.getHeight() - channelList.getTop();
        ViewCompat.offsetTopAndBottom(channelList, offsetY);
    }

    @Override
    public void computeScroll() {
        // This runs on each draw. While settling it schedules another frame; otherwise it reports
        // the pending state. With state NONE, dispatchSettled only resets it.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchSettled();
        }
    }

    private void dispatchSettled() {
        if (state == State.OPEN) {
            panelOpened = true;
        } else if (state == State.CLOSE) {
            panelOpened = false;
        }
        if (null != listener) {
            if (state == State.OPEN) {
                listener.onOpened();
            } else if (state == State.CLOSE) {
                listener.onClosed();
            }
        }
        // Returning to NONE lets the next open() or close() run.
        state = State.NONE;
    }

    public void setListener(PanelStateListener listener) {
        this.listener = listener;
    }

    public PanelStateListener getListener() {
        return listener;
    }

    public void open() {
        // Repeated open() calls are ignored while opening. After settling, state is NONE, so
        // open() runs again and reports onOpening and onOpened even when the panel is already
        // open.
        if (state != State.OPEN) {
            state = State.OPEN;
            if (null != listener) {
                listener.onOpening();
            }
            animateOpen();
        }
    }

    public void close() {
        if (state != State.CLOSE) {
            state = State.CLOSE;
            // When the handle is already at the closed offset, onClosing is skipped and onClosed
            // is reported at once.
            if (handle.getTop() != closeOffset) {
                if (null != listener) {
                    listener.onClosing();
                }
                dragHelper.smoothSlideViewTo(handle, 0, closeOffset);
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                dispatchSettled();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The slop check uses the last move against the down point. lastTouchY is reset on a new
        // down, and the down is always passed to the drag helper.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) event.getY();
                lastTouchY = touchDownY;
                dragHelper.shouldInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchY = (int) event.getY();
                break;
            default:
                break;
        }
        // Until the finger has moved more than the touch slop from the down point, children such
        // as the list keep the gesture. Past that distance, the helper decides whether to take it.
        if (Math.abs(lastTouchY - touchDownY) > dragHelper.getTouchSlop()) {
            return dragHelper.shouldInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int handleHeight = handle.getMeasuredHeight();
        int channelHeight = channelList.getMeasuredHeight();

        // When the list and the handle together are taller than this view, the list is shortened
        // to end where the handle starts, and the handle is pinned to the bottom. Otherwise
        // LinearLayout's own layout is used.
        if (channelHeight + handleHeight > getHeight()) {
            channelList.layout(l, t, r, b - handleHeight);
            handle.layout(l, b - handleHeight, r, b);
        } else {
            super.onLayout(changed, l, t, r, b);
        }

        // The laid-out handle position becomes the open target, and closed is one handle height
        // above the top. A layout pass moves the handle back to closed unless the panel is open.
        openOffset = handle.getTop();
        // For example, an 80px handle gives a closeOffset of -80.
        closeOffset = handle.getHeight() * -1;
        if (!panelOpened) {
            // The shift is closeOffset minus openOffset, for example -80 - 1200 = -1280, so the
            // handle's top lands at -80.
            ViewCompat.offsetTopAndBottom(handle, closeOffset - openOffset);
        }

        syncChannelPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the drag helper. The LinearLayout sees an event only when no handle
        // drag is captured, so the root's tap-to-close does not fire at the end of a drag.
        dragHelper.processTouchEvent(event);
        if (!capturingContent) {
            super.onTouchEvent(event);
        }

        final int action = event.getAction();
        // The capture flag is cleared only after the up or cancel event has been processed above.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && capturingContent) {
            capturingContent = false;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface PanelStateListener {
        void onOpening();

        void onOpened();

        void onClosing();

        void onClosed();
    }

    public void setScreenWidth(int screenWidth) {
        int pd = computeHorizontalPadding(screenWidth);
        // Only the list's horizontal padding changes; the top and bottom padding are kept.
        channelList.setPadding(pd, channelList.getPaddingTop(), pd, channelList.getPaddingBottom());
    }

    /**
     * Example assuming dpToPx gives 2px per dp and a screen width of 1080: 1080 - 240 - 608 = 232,
     * and 232 / 6 gives 38px on each side.
     */
    public int computeHorizontalPadding(int screenWidth) {
        // Padding is split across the 6 outer and gap slots of a 4-column grid made of 76dp cells
        // with 15dp margins. When that content is wider than the screen, the value is negative.
        return (int) (screenWidth - DensityUtils.dpToPx(15.0F) * 8.0F - DensityUtils.dpToPx(76.0F) * 4.0F) / 6;
    }
}
