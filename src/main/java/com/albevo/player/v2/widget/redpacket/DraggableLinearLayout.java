/*
 * Handles touches in two places. onInterceptTouchEvent lets children keep the gesture until the
 * finger moves past the slop and then takes it over; after that, onTouchEvent moves the view on
 * each step. On release after a drag, it records which half of the parent the finger was in, calls
 * the onDragEnd hook and animates x to that edge. A release without a drag becomes a click on this
 * view. Subclasses may change the move, end and settle steps.
 */
package com.albevo.player.v2.widget.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A floating layout the user can drag; on release it settles at the left or right side of its
 * parent. A touch that moves less than the touch slop stays a click for the children.
 */
public class DraggableLinearLayout extends LinearLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean leftSide;

    public DraggableLinearLayout(Context context) {
        this(context, null);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && movedBeyondSlop(ev)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true once dragging has started takes the rest of the gesture from the child,
        // which then receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // The down is claimed so that later moves and the up reach this view when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && movedBeyondSlop(ev)) {
                    dragging = true;
                }
                if (dragging) {
                    // Both the coordinates and downX are in this view's own space. Since the view
                    // moves by the finger's offset on each step, the finger stays over the same
                    // point of the view.
                    onDragMove((int) ev.getX(), (int) ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The finger's screen x is compared with half the parent's width; for example,
                    // with a parent 1080 wide, a release at raw x below 540 counts as left.
                    leftSide = isLeftOfCenter(ev);
                    onDragEnd();
                    animateToSide();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Only an up, not a cancel, counts as a click when the finger never passed the
                    // slop.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean movedBeyondSlop(MotionEvent ev) {
        return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
    }

    private boolean isLeftOfCenter(MotionEvent ev) {
        View parent = (View) getParent();
        float centre = parent != null ? parent.getWidth() / 2f : getWidth() / 2f;
        return ev.getRawX() < centre;
    }

    /**
     * Whether the last drag ended on the left half of the parent.
     */
    protected boolean isLeftSide() {
        return leftSide;
    }

    /**
     * A drag step; x and y are the finger's place in this view. By default the whole view follows
     * the finger.
     */
    protected void onDragMove(int x, int y) {
        setX(getX() + x - downX);
        setY(getY() + y - downY);
    }

    protected void onDragEnd() {
    }

    /**
     * Moves the view to the side it was released on.
     */
    protected void animateToSide() {
        View parent = (View) getParent();
        // Left goes to x 0 and right to the parent's width minus this view's width, for example
        // 1080 − 200 = 880. Without a parent it goes to 0. Only x is animated, so y stays where
        // the drag left it.
        float targetX = leftSide || parent == null ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).start();
    }
}
